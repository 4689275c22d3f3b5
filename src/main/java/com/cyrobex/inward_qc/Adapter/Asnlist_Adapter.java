/*
 * Supplies ASNList rows to a suggestion list, showing each entry's ASN number and narrowing the
 * rows by the typed text. getCount, getItem and getView read the dataList field, not the
 * superclass's storage, and the nested filter swaps that field to change what is shown. The first
 * filtering copies the full list, and every later pass searches that copy, so an empty prefix
 * restores every ASN.
 */
package com.cyrobex.inward_qc.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.cyrobex.inward_qc.Model.Inward_QC.ASNList;
import com.cyrobex.inward_qc.R;

import java.util.ArrayList;
import java.util.List;

public class Asnlist_Adapter extends ArrayAdapter {

    /**
     * Rows currently shown. It begins as the constructor's list and is replaced by each published
     * filter result.
     */
    private List<ASNList> dataList;
    private Context mContext;
    private int itemLayout;
    private Asnlist_Adapter.ListFilter listFilter = new Asnlist_Adapter.ListFilter();
    /**
     * Snapshot taken on the first filtering and null until then. Entries added to the original
     * list later are not searched.
     */
    private List<ASNList> dataListAllItems;

    public Asnlist_Adapter(Context context, List<ASNList> dataList) {
        super(context, android.R.layout.simple_list_item_1, dataList);
        this.dataList = dataList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public ASNList getItem(int position) {
        // Logs each lookup at debug level, once for every row that is drawn.
        Log.d("CustomListAdapter", String.valueOf(dataList.get(position)));
        return dataList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ASNList product = getItem(position);
        if (convertView == null) {
            // A recycled row is reused, and only its text is reset below.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.my_auto_row, parent,
                    false);
        }
        TextView customerView =  convertView.findViewById(R.id.tvCustomer);
        if (customerView != null) {
            customerView.setText(product.getASNNo());
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return listFilter;
    }

    public class ListFilter extends Filter {

        private Object lock = new Object();

        /**
         * Runs on the filter's worker thread. Only the ASN number is tested, as a case-insensitive
         * prefix. Typing "asn1" keeps "ASN100" and "asn12" but not "XASN1". A null or empty prefix
         * returns the whole snapshot.
         */
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (dataListAllItems == null) {
                synchronized (lock) {
                    dataListAllItems = new ArrayList<ASNList>(dataList);
                }
            }

            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    results.values = dataListAllItems;
                    results.count = dataListAllItems.size();
                }
            } else {
                String searchStrLowerCase = prefix.toString().toLowerCase();

                ArrayList<ASNList> matchValues = new ArrayList<ASNList>();

                for (ASNList dataItem : dataListAllItems) {
                    if (dataItem.getASNNo().toLowerCase().startsWith(searchStrLowerCase)) {
                        matchValues.add(dataItem);
                    }
                }

                results.values = matchValues;
                results.count = matchValues.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null) {
                dataList = (ArrayList<ASNList>) results.values;
            } else {
                dataList = null;
            }
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }
    }
}
