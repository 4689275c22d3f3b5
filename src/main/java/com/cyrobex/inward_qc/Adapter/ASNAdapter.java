/*
 * Supplies ASNSupplierList rows to a suggestion list, showing each supplier's name and narrowing
 * the rows by the typed text. getCount, getItem and getView all read the dataList field rather
 * than the superclass's own storage, so the nested filter changes what is shown by swapping that
 * field. The first filtering copies the full list, and every later pass filters that copy, so
 * clearing the text brings every supplier back.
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

import com.cyrobex.inward_qc.Model.Inward_QC.ASNSupplierList;
import com.cyrobex.inward_qc.R;

import java.util.ArrayList;
import java.util.List;

public class ASNAdapter extends ArrayAdapter {
    /**
     * Rows currently shown. It starts as the list passed to the constructor and is replaced by
     * each published filter result.
     */
    private List<ASNSupplierList> dataList;
    private Context mContext;
    private int itemLayout;
    private ASNAdapter.ListFilter listFilter = new ASNAdapter.ListFilter();
    /**
     * Full list, copied on the first filtering and null until then. Entries added to the
     * constructor's list after that copy are not searched.
     */
    private List<ASNSupplierList> dataListAllItems;

    public ASNAdapter(Context context, List<ASNSupplierList> dataList) {
        super(context, android.R.layout.simple_list_item_1, dataList);
        this.dataList = dataList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public ASNSupplierList getItem(int position) {
        // Logs each lookup at debug level, so every row drawn by getView also writes a log line.
        Log.d("CustomListAdapter", String.valueOf(dataList.get(position)));
        return dataList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ASNSupplierList product = getItem(position);
        if (convertView == null) {
            // A recycled row is kept as it is, and only its text is set below.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.my_auto_row, parent,
                    false);
        }
        TextView customerView =  convertView.findViewById(R.id.tvCustomer);
        if (customerView != null) {
            // Only the supplier name is shown, although the filter also matches on the supplier
            // code.
            customerView.setText(product.getSupplierName());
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
         * Runs on the filter's worker thread. The match is a case-insensitive prefix test on
         * either the supplier name or the supplier code. Typing "ab" keeps a supplier named "Abc
         * Traders" and one with code "AB01", but not one named "Cab Co". A null or empty prefix
         * returns the whole copy.
         */
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (dataListAllItems == null) {
                synchronized (lock) {
                    dataListAllItems = new ArrayList<ASNSupplierList>(dataList);
                }
            }

            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    results.values = dataListAllItems;
                    results.count = dataListAllItems.size();
                }
            } else {
                String searchStrLowerCase = prefix.toString().toLowerCase();

                ArrayList<ASNSupplierList> matchValues = new ArrayList<ASNSupplierList>();

                for (ASNSupplierList dataItem : dataListAllItems) {
                    if (dataItem.getSupplierName().toLowerCase().startsWith(searchStrLowerCase) || dataItem.getSupplierCode().toLowerCase().startsWith(searchStrLowerCase)) {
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
                dataList = (ArrayList<ASNSupplierList>) results.values;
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
