/*
 * Holds the logged-in user's gallery, products, favourites and flags, all built from one reply.
 * The constructor fills fields by reflection, then fills again from the features object. It then
 * indexes every photo url in photoMap before building products, which take that map, and before
 * resolving favourites through it. The accessors turn the 0/1 ints and the selectionUI string into
 * booleans. The selection checks compare each product's image count with its limit, and the
 * favourite count with favoriteToSelect.
 */
package com.solrovia.highlight.entity;

import android.util.SparseArray;

import com.solrovia.highlight.utils.GlobalFunc;
import com.solrovia.highlight.utils.Pair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logged-in user, from the whole user.php reply: each JSON key fills the field of the same name.
 * Photos are addressed as (folder index, file index) pairs into images.
 */
public class UserInfo {
    public long id = 0;
    /**
     * Empty means not logged in; see isLogined.
     */
    public String GUID = "";
    /**
     * The app token the store calls send as http_token.
     */
    public String token = "";
    public String baseUrl = "";
    public String shareText = "";
    /**
     * "1" adds the store link to WhatsApp shares.
     */
    public String addStoreToWhatsapp = "";
    public boolean allowDownloadImage = false;
    public boolean alreadyShownWelcomeProofingScreen = false;
    public boolean disableShare = false;
    public boolean disableShareOnProofing = false;
    public boolean disableShowStoreProofing = false;
    public boolean quickAlbumEnable = false;
    /**
     * 1 means the selection is finished; setDoneGallery writes only 0 or 1.
     */
    public int doneGallery = 0;
    /**
     * The number of favourites a design album needs; 0 makes isAbleToCreateDesignAlbum always
     * true.
     */
    public int favoriteToSelect = 0;
    /**
     * Product id to proof next; -1 when none is left.
     */
    public int nextAlbumKeyProof = -1;
    public int numberOfImagesQuickAlbum = 0;
    public int quickAlbumButtonMin = 0;
    public int quickAlbumButtonMax = 0;
    /**
     * Divisor of the selection reminder, so never 0.
     */
    public int remindImageCount = 1;
    public int showImageName = 0;
    public int showStore = 0;
    public int showTheme = 0;
    public ArrayList<FolderInfo> images = new ArrayList<>();
    public ArrayList<MovieInfo> movies = new ArrayList<>();
    public ArrayList<ProductInfo> products = new ArrayList<>();
    public ArrayList<MoodboardInfo> moodboards = new ArrayList<>();
    public ArrayList<String> filesInQuickAlbum = new ArrayList<>();
    public ArrayList<Pair<Integer, Integer>> favouriteImages = new ArrayList<>();
    public ArrayList<Pair<Integer, Integer>> sharingImages = new ArrayList<>();
    /**
     * Hash of a stored photo url to its (folder index, file index).
     */
    public SparseArray<Pair<Integer, Integer>> photoMap = new SparseArray<>();
    public String txtBackToImageFeed = "", txtCongratulation = "";
    public String txtCurrencyUser = "", txtFailedDownload = "";
    public String txtForchangingYourPreferredPhoto = "", txtGotIT = "";
    public String txtHorizontal = "", txtIWantToChangeSomething = "";
    public String txtImagesUploaded = "", txtPhotoSelected = "";
    public String txtSelectThePhoto = "", txtSelectedXOfY = "";
    public String txtShareSubject = "", txtSorry = "";
    public String txtSorryError = "", txtSorryErrorDescription = "";
    public String txtStart = "", txtStartingNewSelection = "";
    public String txtVertical = "", txtWelcomeDesc = "";
    public String txtWelcomeHaveAGood = "", txtWelcomePerson = "";
    public String txtWelcomeSelectPhotosFor = "", txtWelcomeToYourGallery = "";
    public String txtWhichProductSelectionDoYouWantToChange = "", txtYouHaveToSelectYYPhotosFortTheProduct = "";
    public String txtYouReachedTheMaxNumberSelected = "";
    /**
     * These 0/1 flags read as true only when exactly 1, so a value of 2 reads as false.
     */
    private int isGuest = 0;
    private int isProofing = 0;
    private int isLimited = 0;
    /**
     * Feature flags, filled from the "features" object.
     */
    private int moodBoard = 0;
    private int normalSelection = 0;
    private int quickAlbum = 0;
    /**
     * "proofing" or "old".
     */
    private String selectionUI = "";
    private String facebookAlbumKey = "";
    /**
     * isShowImage checks these entries in order, and the first matching non-empty dir decides.
     */
    private ArrayList<FolderShareInfo> folderShare = new ArrayList<>();

    /**
     * Creates an empty user: not logged in, no photos, every flag off.
     */
    public UserInfo() {
    }

    /**
     * Besides the same-named keys: "features" {moodBoard, normalSelection, quickAlbum},
     * "products" (ProductInfo objects, their images under baseUrl + "/gallery"), "moodboards"
     * (MoodboardInfo objects) and "favourites" (photo paths relative to baseUrl).
     */
    public UserInfo(JSONObject user) throws JSONException {
        // Same-named keys are copied first, so the lists built below replace anything fill put
        // into products and moodboards.
        GlobalFunc.fill(this, user);
        JSONObject features = user.optJSONObject("features");
        // The feature flags sit in a nested object, so a second fill sets moodBoard,
        // normalSelection and quickAlbum from it.
        if (features != null) GlobalFunc.fill(this, features);
        // Must run before products are built, because each ProductInfo resolves its photos through
        // photoMap. If a url appears twice, or two urls share a hashCode, the later (i, j)
        // replaces the earlier one.
        for (int i = 0; i < images.size(); i++) {
            for (int j = 0; j < images.get(i).files.size(); j++) {
                photoMap.put(images.get(i).files.get(j).hashCode(), Pair.create(i, j));
            }
        }
        // Fresh lists, so products and moodboards always come from the JSON arrays and stay empty
        // when a key is missing.
        products = new ArrayList<>();
        JSONArray array = user.optJSONArray("products");
        // Because array is checked for null in the loop condition, a missing key does nothing. A
        // non-object element throws JSONException out of the constructor.
        for (int i = 0; array != null && i < array.length(); i++) {
            products.add(new ProductInfo(array.getJSONObject(i), baseUrl + "/gallery", photoMap));
        }
        moodboards = new ArrayList<>();
        array = user.optJSONArray("moodboards");
        for (int i = 0; array != null && i < array.length(); i++) {
            moodboards.add(new MoodboardInfo(array.getJSONObject(i)));
        }
        array = user.optJSONArray("favourites");
        for (int i = 0; array != null && i < array.length(); i++) {
            // Strips one or two leading slashes before joining with baseUrl, so "//Wedding/a.jpg"
            // and "/Wedding/a.jpg" both become "Wedding/a.jpg".
            String path = array.optString(i).replaceFirst("^//?", "");
            Pair<Integer, Integer> pair = photoMap.get(GlobalFunc.encodeUrl(baseUrl + "/" + path).hashCode());
            // A favourite whose url is not in photoMap is dropped. Matches are appended to
            // whatever favouriteImages already holds.
            if (pair != null) favouriteImages.add(pair);
        }
    }

    public boolean isLogined() {
        return !GUID.isEmpty();
    }

    public boolean isGuest() {
        return isGuest == 1;
    }

    public boolean isProofing() {
        return isProofing == 1;
    }

    public boolean isLimited() {
        return isLimited == 1;
    }

    public boolean isFeatureMoodBoardEnable() {
        return moodBoard == 1;
    }

    public boolean isFeatureNormalSelectionEnable() {
        return normalSelection == 1;
    }

    public boolean isFeatureQuickAlbumEnable() {
        return quickAlbum == 1;
    }

    /**
     * The proofing toggle is offered only while a proofing product is left.
     */
    public boolean showProofingSelectionUI() {
        // Needs both selectionUI equal to "proofing" and a product whose id equals
        // nextAlbumKeyProof.
        return "proofing".equals(selectionUI) && ProofingProduct() != null;
    }

    public boolean showOldSelectionUI() {
        return "old".equals(selectionUI);
    }

    public boolean hasFinishedSelection() {
        return doneGallery == 1;
    }

    public void setDoneGallery(boolean done) {
        doneGallery = done ? 1 : 0;
    }

    /**
     * The live product whose id is key (callers change its images), or null.
     */
    public ProductInfo getNextProofingProduct(int key) {
        // Scans the list in order, and the first product with that id wins.
        for (ProductInfo product : products) {
            if (product.id == key) return product;
        }
        return null;
    }

    public ProductInfo ProofingProduct() {
        return getNextProofingProduct(nextAlbumKeyProof);
    }

    public boolean isAbleToCreateDesignAlbum() {
        // With favoriteToSelect at 10, 9 favourites give false and 10 or more give true.
        return favouriteImages.size() >= favoriteToSelect;
    }

    /**
     * True when every product holds at least its limit of photos.
     */
    public boolean isAbleToFinishSelection() {
        // An empty products list passes. A single product with limit 20 and 18 images fails the
        // whole check.
        for (ProductInfo product : products) {
            if (product.images.size() < product.limit) return false;
        }
        return true;
    }

    public boolean isAbleToGoToDesignAlbumScreen() {
        // True only before the selection is marked done and only once every product is full.
        return !hasFinishedSelection() && isAbleToFinishSelection();
    }

    /**
     * Share rule of the first folderShare entry whose dir occurs in path (a folder path, title or
     * file name); sharing is allowed when no entry matches.
     */
    public boolean isShowImage(String path) {
        for (FolderShareInfo folder : folderShare) {
            // Empty dirs are skipped because contains("") matches every path. For example, dir
            // "Ceremony" with IsShare "no" hides any path containing "Ceremony". path must not be
            // null whenever a non-empty entry exists.
            if (!folder.dir.isEmpty() && path.contains(folder.dir)) return "Yes".equalsIgnoreCase(folder.IsShare);
        }
        return true;
    }

    /**
     * True when the folder's share buttons are shown.
     */
    public boolean isFolderShareShown(String folderTitle) {
        // Applies the same rule as for photos, matched against the folder title.
        return isShowImage(folderTitle);
    }

    public String getfacebookAlbumKey() {
        return facebookAlbumKey;
    }

    public void setfacebookAlbumKey(String key) {
        facebookAlbumKey = key;
    }
}
