/*
 * Holds the photographer's branding, galleries, links and UI texts from one reply. The JSON
 * constructor first copies same-named keys by reflection, then reparses the six colour fields from
 * their strings, so the colour pass overrides whatever fill set. isEnglishVersion picks the layout
 * direction from the private language field.
 */
package com.solrovia.highlight.entity;

import android.graphics.Color;

import com.solrovia.highlight.utils.GlobalFunc;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Photographer, from the whole photographerApp.php reply: each JSON key fills the field of the
 * same name. The login reply overwrites the txt* fields by reflection, so they must stay
 * non-final Strings declared here.
 */
public class PhotographerInfo {
    public long id = 0;
    public String name = "";
    public String logo = "";
    public String logowatermark = "";
    public String applicationAbout = "";
    public String welcomeAlign = "";
    public String backgroundColor = "";
    public String shareText = "";
    public String basePathPrint = "";
    public String facebookReviewPageID = "";
    public int isbussinessCard = 0;
    public ArrayList<String> welcomImages = new ArrayList<>();
    public ArrayList<FolderInfo> images = new ArrayList<>();
    public ArrayList<MovieInfo> movies = new ArrayList<>();
    public ArrayList<LinkInfo> links = new ArrayList<>();
    /**
     * Filled by AlbumStyleActivity, not from JSON.
     */
    public ArrayList<AlbumStyleInfo> albumInfos = new ArrayList<>();
    /**
     * Colours; the JSON gives "#rrggbb" strings (or plain ints).
     */
    public int generalBackground, titleFontColor, reviewListTitles, reviewListTextTime, reviewListText, scrollGalleryFont;
    public String TxtDefaultName = "", TxtDefaultPhone = "", txtAddToCart = "";
    public String txtAlbumStyle = "", txtAll = "", txtApply = "";
    public String txtBackToGallery = "", txtBuyPhoto = "", txtCancel = "";
    public String txtCheckout = "", txtCheckout_QuickAlbum = "", txtCommingMaybe = "";
    public String txtCommingSure = "", txtContinueSelecting = "", txtContinueSelection = "";
    public String txtCreateBeautiful = "", txtDeleteGuest = "", txtDontShowAgain = "";
    public String txtEditTitle = "", txtEnterShippingMethod = "", txtFacebookReview = "";
    public String txtFavoritePhotos = "", txtFavoritesPhotoDesc = "", txtFinishSelection = "";
    public String txtFinishedSelectingPhotos = "", txtIsLimitedToXPhotos = "", txtJoinTheGallery = "";
    public String txtJustAddedToCart = "", txtMyCorner = "", txtMyVideo = "";
    public String txtNoThanksContinueSelecting = "", txtNotComing = "", txtNotNow = "";
    public String txtNotification = "", txtOneClick = "", txtOrderComplete = "";
    public String txtPhotoSelection = "", txtPhotographerAboutTitle = "", txtProceedToCheckout_QuickAlbum = "";
    public String txtReInvite = "", txtReinviteAll = "", txtRemind = "";
    public String txtResponded = "", txtReviewFirstLine = "", txtReviewSecondLine = "";
    public String txtSave = "", txtSaveChanges = "", txtSelecFromXtoY = "";
    public String txtSelectYMoreFavorites = "", txtSelected = "", txtSelectinNotFinished = "";
    public String txtShoppingCart = "", txtThanks = "", txtTitleShop = "";
    public String txtToInvite = "", txtToPrintPhone = "", txtWaitingForResponse = "";
    public String txtWaitingResponse = "", txtWhenFinishSelecting = "", txtWifiFastConnection = "";
    public String txtYesContinueSelecting = "", txtYesGoDesignAndFav = "", txtaddguest = "";
    public String txtmax = "", txtmin = "", txtphoto = "";
    public String txtphotographerButton = "", txtselectUpFrom = "", txtvideo = "";
    /**
     * Set only by fill from "language"; an empty value reads as not English.
     */
    private String language = "";

    /**
     * Creates an empty photographer: texts and lists are empty, and colours are 0, which is fully
     * transparent.
     */
    public PhotographerInfo() {
    }

    public PhotographerInfo(JSONObject photographer) {
        GlobalFunc.fill(this, photographer);
        // getField finds only public fields, so these six must stay public ints, and the names in
        // this array must match the field names exactly.
        for (String key : new String[]{"generalBackground", "titleFontColor", "reviewListTitles", "reviewListTextTime", "reviewListText", "scrollGalleryFont"}) {
            try {
                // parseColor makes "#rrggbb" opaque, so "#FF0000" becomes 0xFFFF0000. "#aarrggbb"
                // and colour names also parse. A missing key throws JSONException and a plain
                // number fails parseColor; both are caught.
                getClass().getField(key).setInt(this, Color.parseColor(photographer.getString(key)));
            } catch (Exception e) {
                // missing or not a colour string: keeps the value fill set
            }
        }
    }

    /**
     * English ("language": "en") uses the left-to-right layouts, every other language the
     * right-to-left ones.
     */
    public boolean isEnglishVersion() {
        // The check ignores case, so "EN" counts; an empty value gives false.
        return "en".equalsIgnoreCase(language);
    }
}
