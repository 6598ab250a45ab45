/*
 * Cart totals are summed on the device from each item's totalPrice, and every quantity change or
 * deletion reloads the whole cart from the server. The single Checkout button does different work
 * depending on step. The payment page runs in an AdvancedWebView whose page starts are watched for
 * the cancel and success addresses. Success asks GetPaymentSuccessTask for the order's status and
 * then opens OrderSuccessActivity.
 */
package com.solrovia.highlight.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.dialog.ShipMethodDlg;
import com.solrovia.highlight.entity.CartItem;
import com.solrovia.highlight.entity.CountryInfo;
import com.solrovia.highlight.entity.ShipAddressInfo;
import com.solrovia.highlight.entity.StateInfo;
import com.solrovia.highlight.network.DeleteCartTask;
import com.solrovia.highlight.network.GetCartTask;
import com.solrovia.highlight.network.GetCountriesTask;
import com.solrovia.highlight.network.GetLastShipAddressTask;
import com.solrovia.highlight.network.GetMakeAnOfferTask;
import com.solrovia.highlight.network.GetPaymentIFrameTask;
import com.solrovia.highlight.network.GetPaymentSuccessTask;
import com.solrovia.highlight.network.GetShipmentPriceTask;
import com.solrovia.highlight.network.GetStatesTask;
import com.solrovia.highlight.network.ServerInfo;
import com.solrovia.highlight.network.UpdateCartNumTask;
import com.solrovia.highlight.utils.PicassoLoader;
import com.solrovia.highlight.view.TopNavigationBar;

import java.util.ArrayList;

import im.delight.android.webview.AdvancedWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cart, then checkout on the same screen: step 0 the items, 1 the address form (Checkout opens
 * ShipMethodDlg), 2 shipping and total shown (Checkout opens the payment page). A cart whose total
 * is 0 is ordered for free.
 */
public class UserCartActivity extends BaseActivity implements View.OnClickListener {
    ArrayList<CartItem> items = new ArrayList<>();
    ArrayList<CountryInfo> countries = new ArrayList<>();
    ArrayList<StateInfo> states = new ArrayList<>();
    /**
     * The address being edited. It is first replaced by the server's last address, then filled
     * from the form by readAddress, and finally replaced by the one ShipMethodDlg returns.
     */
    ShipAddressInfo shipAddress = new ShipAddressInfo();
    CartAdapter adapter = new CartAdapter();
    Spinner spCountry, spState;
    AdvancedWebView webView;
    /**
     * 0 means the cart, 1 the address form, 2 ready to pay. Only onClick advances it and nothing
     * lowers it. After a cancelled payment the address form shows while step stays 2, so the next
     * Checkout tap opens the payment page again.
     */
    int step;
    /**
     * Sum of item prices from the last loaded cart. Exactly 0 sends the first Checkout tap to the
     * free-order path.
     */
    double total;

    /**
     * Form field ids in a fixed order: index i here matches index i of the value arrays in
     * readAddress and in the prefill.
     */
    static final int[] FIELDS = {R.id.et_first_name, R.id.et_last_name, R.id.et_email, R.id.et_phone, R.id.et_address1, R.id.et_address2, R.id.et_city, R.id.et_postal_code};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a logged-in user the screen restarts the app flow and returns before any view is
        // set up.
        if (WZApplication.userInfo == null || !WZApplication.userInfo.isLogined()) {
            startOver();
            return;
        }
        setContentView(R.layout.activity_user_cart);
        ((TopNavigationBar) findViewById(R.id.top_nav_bar)).setTitle(WZApplication.photographerInfo.txtShoppingCart);
        ((ListView) findViewById(R.id.lv_cart)).setAdapter(adapter);
        spCountry = findViewById(R.id.sp_country);
        spState = findViewById(R.id.sp_state);
        spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each country pick reloads the state list for that country, including the pick
                // made programmatically by loadCountries.
                loadStates(countries.get(position).id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        Button btnCheckout = findViewById(R.id.btn_checkout);
        btnCheckout.setText(WZApplication.photographerInfo.txtCheckout);
        btnCheckout.setOnClickListener(this);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setListener(this, new AdvancedWebView.Listener() {
            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                // Matched with contains, so the cancel and success addresses match with any query
                // string attached. Cancel hides the web page and shows the address form again.
                if (url.contains(ServerInfo.PAYMENT_CANCEL_URL)) {
                    webView.setVisibility(View.GONE);
                    setVisibleView(R.id.sv_address, true);
                } else if (url.contains(ServerInfo.PAYMENT_SUCCESS_URL)) {
                    // The order id is the order query parameter of the success URL.
                    reportPayment(Uri.parse(url).getQueryParameter("order"));
                }
            }

            @Override
            public void onPageFinished(String url) {
            }

            @Override
            public void onPageError(int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
            }

            @Override
            public void onExternalPageRequest(String url) {
            }
        });
        loadCart();
    }

    void loadCart() {
        new GetCartTask(this, true, cartItems -> {
            items = cartItems;
            // Reset before summing so a reload does not add onto the old total; for example, items
            // at 10.00 and 5.50 give 15.50.
            total = 0;
            for (CartItem item : items)
                total += item.totalPrice;
            setTextOfView(R.id.tv_total, price(total));
            // An empty cart disables Checkout.
            findViewById(R.id.btn_checkout).setEnabled(!items.isEmpty());
            adapter.notifyDataSetChanged();
        }).execute();
    }

    String price(double value) {
        // The currency text, then two decimals; for example, "$" and 15.5 give "$15.50". The
        // decimal separator follows the default locale.
        return String.format("%s%.2f", WZApplication.userInfo.txtCurrencyUser, value);
    }

    @Override
    public void onClick(View v) {
        // A zero total skips address and payment: GetMakeAnOfferTask places the order, and the
        // success screen opens whatever value its callback receives.
        if (step == 0 && total == 0) {
            new GetMakeAnOfferTask(this, true, payed -> orderSuccess()).execute();
        } else if (step == 0) {
            step = 1;
            setVisibleView(R.id.lv_cart, false);
            setVisibleView(R.id.sv_address, true);
            new GetLastShipAddressTask(this, true, address -> {
                // A null reply keeps the current, possibly blank, address for the prefill.
                if (address != null)
                    shipAddress = address;
                String[] values = {shipAddress.firstName, shipAddress.lastName, shipAddress.email, shipAddress.phone, shipAddress.address1, shipAddress.address2, shipAddress.city, shipAddress.postalCode};
                for (int i = 0; i < FIELDS.length; i++)
                    setTextOfView(FIELDS[i], values[i]);
                // Countries load after the form is filled, so the spinner can preselect the
                // address's countryID.
                loadCountries();
            }).execute();
        } else if (step == 1) {
            // The form is read into shipAddress first, so ShipMethodDlg receives what the user
            // typed.
            readAddress();
            new ShipMethodDlg(this, shipAddress, address -> {
                shipAddress = address;
                new GetShipmentPriceTask(this, true, address.shipmentPricingID, (shipment, sum) -> {
                    setTextOfView(R.id.tv_shipment, shipment);
                    setTextOfView(R.id.tv_total, sum);
                    // Step becomes 2 only inside the price callback. Until then, another tap
                    // reopens the shipping dialog.
                    step = 2;
                }).execute();
            }).show();
        } else {
            try {
                // The order body names the user, the saved address and the chosen shipment
                // pricing.
                JSONObject order = new JSONObject().put("uguid", WZApplication.userInfo.GUID)
                        .put("shipAddressID", shipAddress.id).put("shipmentPricingID", shipAddress.shipmentPricingID);
                new GetPaymentIFrameTask(this, order, true, url -> {
                    // An empty URL leaves the address form shown and loads nothing.
                    if (url.isEmpty())
                        return;
                    setVisibleView(R.id.sv_address, false);
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(url);
                }).execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    void loadCountries() {
        new GetCountriesTask(this, true, list -> {
            countries = list;
            ArrayList<String> names = new ArrayList<>();
            int selected = 0;
            for (CountryInfo country : countries) {
                // selected keeps the index of the matching country. With no match, the first
                // country stays selected.
                if (country.id == shipAddress.countryID)
                    selected = names.size();
                names.add(country.name);
            }
            spCountry.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
            // Setting the selection leads to onItemSelected, which loads that country's states.
            spCountry.setSelection(selected);
        }).execute();
    }

    void loadStates(long countryId) {
        // The country id is narrowed to int for the task.
        new GetStatesTask(this, false, (int) countryId, list -> {
            states = list;
            ArrayList<String> names = new ArrayList<>();
            int selected = 0;
            for (StateInfo state : states) {
                if (state.id == shipAddress.stateID)
                    selected = names.size();
                names.add(state.name);
            }
            spState.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
            spState.setSelection(selected);
        }).execute();
    }

    void readAddress() {
        String[] values = new String[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++)
            values[i] = ((EditText) findViewById(FIELDS[i])).getText().toString().trim();
        shipAddress.firstName = values[0];
        shipAddress.lastName = values[1];
        shipAddress.email = values[2];
        shipAddress.phone = values[3];
        shipAddress.address1 = values[4];
        shipAddress.address2 = values[5];
        shipAddress.city = values[6];
        shipAddress.postalCode = values[7];
        // countryID keeps its old value when no countries have loaded. The state falls back to 0
        // when the country has no states.
        if (!countries.isEmpty())
            shipAddress.countryID = countries.get(spCountry.getSelectedItemPosition()).id;
        shipAddress.stateID = states.isEmpty() ? 0 : states.get(spState.getSelectedItemPosition()).id;
    }

    /**
     * The payment page reached its success URL: the server says whether the order is paid.
     */
    void reportPayment(String orderId) {
        try {
            new GetPaymentSuccessTask(this, new JSONObject().put("orderID", orderId).toString(), "approved", response -> {
                // Either "paid" or "success" counts as paid. Any other status shows the server's
                // message, and a null response shows nothing.
                if (response != null && ("paid".equals(response.optString("status")) || "success".equals(response.optString("status"))))
                    orderSuccess();
                else if (response != null)
                    showToast(response.optString("message"));
            }).execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void orderSuccess() {
        startActivity(new Intent(this, OrderSuccessActivity.class));
        finish();
    }

    void setCount(CartItem item, int count) {
        // Counts below 1 are ignored, so minus at 1 keeps the item, and removing it takes the
        // delete button. The cart reloads whatever isSuccess holds.
        if (count > 0)
            new UpdateCartNumTask(this, (int) item.id, count, true, isSuccess -> loadCart()).execute();
    }

    void delete(CartItem item) {
        try {
            JSONObject body = new JSONObject().put("id", item.id).put("uguid", WZApplication.userInfo.GUID);
            // The cart is reloaded after the delete answer, whatever isDel holds.
            new DeleteCartTask(this, body, true, isDel -> loadCart()).execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    class CartAdapter extends BaseAdapter {
        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return items.get(position).id;
        }

        public View getView(int position, View row, ViewGroup parent) {
            // Rows are recycled, so every value and click listener is set again on each bind to
            // make a reused row act on its new item.
            if (row == null)
                row = getLayoutInflater().inflate(R.layout.item_cart, parent, false);
            CartItem item = items.get(position);
            ((TextView) row.findViewById(R.id.tv_name)).setText(item.productName);
            ((TextView) row.findViewById(R.id.tv_options)).setText(item.options);
            ((TextView) row.findViewById(R.id.tv_price)).setText(price(item.totalPrice));
            ((TextView) row.findViewById(R.id.tv_count)).setText(String.valueOf(item.count));
            ImageView picture = row.findViewById(R.id.iv_picture);
            PicassoLoader.loadImage(UserCartActivity.this, picture, item.image);
            // Tapping the picture opens its preview, looked up by the cart item's id.
            picture.setOnClickListener(v -> startActivity(CartPreviewForQuickAlbumActivity.newIntent(UserCartActivity.this, item.id)));
            row.findViewById(R.id.btn_minus).setOnClickListener(v -> setCount(item, item.count - 1));
            row.findViewById(R.id.btn_plus).setOnClickListener(v -> setCount(item, item.count + 1));
            row.findViewById(R.id.iv_delete).setOnClickListener(v -> delete(item));
            return row;
        }
    }
}
