/*
 * Lets the user pick a shipping method for a given address and saves the choice. initLayout starts
 * a load of methods for the address's country while the list is hidden and Apply is disabled. The
 * load callback fills the shared list, enables Apply when something came back and swaps the
 * progress bar for the list. Tapping a row stores its position in selectedIndex, which the adapter
 * reads to mark the chosen row. Apply writes the chosen method into the address, saves it and
 * hands the saved address to the listener. The dialog and row layouts each have a left-to-right
 * and a right-to-left variant, chosen by photographerInfo.isEnglishVersion().
 */
package com.solrovia.highlight.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solrovia.highlight.R;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.ShipAddressInfo;
import com.solrovia.highlight.entity.ShipMethodInfo;
import com.solrovia.highlight.network.GetShippingMethodTask;
import com.solrovia.highlight.network.SaveShipAddressTask;
import com.solrovia.highlight.utils.ResolutionSet;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShipMethodDlg extends BaseDialog implements View.OnClickListener {

    Context mContext;
    OnShipMethodSuccessListner listner;

    WZApplication application;
    Button mBtnApply;
    ListView listView;
    /**
     * A single list instance shared with the inner adapter, which reads this field directly for
     * its count and its rows.
     */
    ArrayList<ShipMethodInfo> mShipMethodList = new ArrayList<ShipMethodInfo>();
    ShipAddressInfo shipAddress;
    ShipMethodListAdapter adapter;
    /**
     * Starts at 0, so the first loaded method is preselected, and pressing Apply without tapping a
     * row uses it.
     */
    int selectedIndex = 0;

    /**
     * Called only after the save returns a non-null address, and it receives that returned
     * address.
     */
    public interface OnShipMethodSuccessListner {
        public void onSucces(ShipAddressInfo shipAddress);
    }

    public ShipMethodDlg(Context context, ShipAddressInfo shipAddress, final OnShipMethodSuccessListner listner) {
        super(context);
        this.mContext = context;
        this.listner = listner;
        // Held by reference: onApply writes the chosen method's ids into this same object before
        // saving it.
        this.shipAddress = shipAddress;
        this.application = (WZApplication) context.getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (WZApplication.photographerInfo.isEnglishVersion()) {
            setContentView(R.layout.dlg_shipping_method);
        } else {
            setContentView(R.layout.dlg_shipping_method_rtl);
        }

        LinearLayout rootView = findViewById(R.id.rootView);
        ResolutionSet._instance.iterateChild(rootView);

        initLayout();
    }

    public void initLayout() {
        mBtnApply = findViewById(R.id.button_apply);
        listView = findViewById(R.id.lv_ship_method);
        final ProgressBar pb_load = findViewById(R.id.progressBar);
        adapter = new ShipMethodListAdapter(mContext);

        listView.setAdapter(adapter);
        // The list stays hidden until methods arrive, and Apply is disabled and greyed out so it
        // can't be pressed against an empty list.
        listView.setVisibility(View.GONE);

        mBtnApply.setEnabled(false);
        mBtnApply.setBackgroundResource(R.drawable.light_grey_rectangle);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the index is stored; notifyDataSetChanged redraws the visible rows so the
                // selection marker moves to the tapped row.
                selectedIndex = i;
                adapter.notifyDataSetChanged();
            }
        });
        mBtnApply.setOnClickListener(this);

        mBtnApply.setText(WZApplication.photographerInfo.txtApply);


        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(WZApplication.photographerInfo.txtEnterShippingMethod);

        // Methods are requested for the address's country, and the callback finishes the setup
        // once the list has arrived.
        new GetShippingMethodTask(mContext, true, shipAddress.countryID, new GetShippingMethodTask.OnGetShipMethodListner() {
            @Override
            public void onGetShippingMethods(ArrayList<ShipMethodInfo> shipMethodList) {
                // Entries are copied into the existing list that the adapter reads, and only then
                // is the adapter told to refresh.
                mShipMethodList.clear();
                for (int i = 0; i < shipMethodList.size(); i++) {
                    mShipMethodList.add(shipMethodList.get(i));
                }
                adapter.notifyDataSetChanged();

                // With no method for the country there is nothing to apply, so Apply stays off.
                if (mShipMethodList.size() > 0) {
                    mBtnApply.setEnabled(true);
                    mBtnApply.setBackgroundResource(R.drawable.procced_checkout_button);
                }

                pb_load.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }).execute();
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnApply) {
            onApply();
        }
    }

    public void onApply() {
        try {
            // Only reachable after the load callback has enabled Apply for a non-empty list.
            ShipMethodInfo shipMethod = mShipMethodList.get(selectedIndex);

            // Both ids of the selected method are stored on the address so that the serialisation
            // below includes them.
            shipAddress.shipmentPricingID = shipMethod.id;
            shipAddress.shippingMethodID = shipMethod.shippingMethodID;

            Gson gson = new Gson();
            // Gson turns the address into JSON text, which is parsed back into a JSONObject so
            // that the user GUID can be added under "uguid".
            JSONObject jsonObject = new JSONObject(gson.toJson(shipAddress));
            jsonObject.put("uguid", WZApplication.userInfo.GUID);

            new SaveShipAddressTask(mContext, jsonObject, true, new SaveShipAddressTask.OnSaveShipAddressListner() {
                @Override
                public void OnSaveShipAddress(ShipAddressInfo shipAddress) {
                    // A null result leaves the dialog open and the listener uncalled, so the user
                    // can press Apply again.
                    if (shipAddress != null) {
                        listner.onSucces(shipAddress);
                        dismiss();
                    }
                }
            }).execute();
        } catch (JSONException e) {
            // A JSON failure is only logged; nothing is sent and the dialog stays open.
            e.printStackTrace();
        }
    }

    class ShipMethodListAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        Context mContext;

        public ShipMethodListAdapter(Context context) {
            mContext = context;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            if (mShipMethodList != null)
                return mShipMethodList.size();
            return 0;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            // Rows are recycled, so the layout choice and the ResolutionSet pass happen only for
            // newly inflated rows and a recycled row is not processed twice.
            if (row == null) {
                if (WZApplication.photographerInfo.isEnglishVersion()) {
                    row = inflater.inflate(R.layout.item_ship_method, null);
                } else {
                    row = inflater.inflate(R.layout.item_ship_method_rtl, null);
                }

                ResolutionSet._instance.iterateChild(row);
            }

            ShipMethodInfo shipMethod = mShipMethodList.get(position);
            ImageView accept = row.findViewById(R.id.iv_select);
            // The marker is derived from selectedIndex each time a row is drawn, so a refresh
            // clears the old selection as well as marking the new one.
            if (position == selectedIndex) {
                accept.setBackgroundResource(R.drawable.circle_grey_on);
            } else {
                accept.setBackgroundResource(R.drawable.circle_grey);
            }

            TextView mTVName = row.findViewById(R.id.tv_name);
            mTVName.setText(shipMethod.shippingMethodName);

            TextView mTVPrice = row.findViewById(R.id.tv_price);
            TextView mTVDesc = row.findViewById(R.id.tv_description);

            // Currency text followed by the price to two decimals: "$" and 12.5 give "$12.50".
            // String.format uses the default locale, so the decimal separator can be a comma.
            mTVPrice.setText(String.format("%s%.2f", WZApplication.userInfo.txtCurrencyUser, shipMethod.price));
            mTVDesc.setText(shipMethod.shippingMethodDescription);

            return row;
        }
    }
}
