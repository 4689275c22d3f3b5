/*
 * Renders ASN groups with their item lines in an expandable list. The group position picks a
 * header, and that header string is the key into both maps. Every header therefore needs an entry
 * in each map, and each quantity list must be at least as long as its child list. A group row
 * shows the header with a label, and each child row shows part number, item code and quantity,
 * with the column heading block shown only on the first child of each group.
 */
package com.cyrobex.inward_qc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrobex.inward_qc.R;

import java.util.HashMap;
import java.util.List;

/**
 * Expandable list with one group per ASN number. Each child string is "PartNo,ItemCode", and
 * _listDataQty holds, for the same header key, a list whose entry at each child index is
 * shown as the quantity.
 */
public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
    private Context _context;
    private List<String> _listDataHeader; // header group
    private HashMap<String, List<String>> _listDataChild; // child group
    private HashMap<String, List<String>> _listDataQty;

    public ExpandableListViewAdapter(Context _context, List<String> _listDataHeader, HashMap<String, List<String>> _listChildData, HashMap<String, List<String>> _listChildQty) {
        this._context = _context;
        this._listDataHeader = _listDataHeader;
        this._listDataChild = _listChildData;
        this._listDataQty = _listChildQty;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Goes from group position to header, then from header to its child list, then to the
        // entry. A header missing from the child map has no list to index.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, matching the unstable ids declared in hasStableIds.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent. A recycled view is reused, and all its texts are reset
            // below.
            convertView = infalInflater.inflate(R.layout.expand_row_list, null);
        }

        TextView txt_PartNo = (TextView) convertView.findViewById(R.id.txt_PartNo);
        TextView txt_ItemCode = (TextView) convertView.findViewById(R.id.txt_ItemCode);
        TextView txt_Quantity = (TextView) convertView.findViewById(R.id.txt_Quantity);

        // Both branches set the heading block's visibility because a recycled view may come from
        // either kind of row. Only the first child of a group shows the heading.
        if (childPosition == 0) {
            LinearLayout glayout = convertView.findViewById(R.id.congratulation_card_header);
            glayout.setVisibility(View.VISIBLE);
            String mStrQty = _listDataQty.get(_listDataHeader.get(groupPosition)).get(childPosition);
            // "P100,IC7" gives part "P100" and item "IC7", and "A,B,C" gives "A" and "B". A child
            // with no comma has no second part, so each child string must contain one.
            String[] mStrParts = childText.split(",");
            String PartNo = mStrParts[0];
            String ItemCode = mStrParts[1];
            txt_PartNo.setText(PartNo);
            txt_ItemCode.setText(ItemCode);
            txt_Quantity.setText(mStrQty);
        } else {
            LinearLayout glayout = convertView.findViewById(R.id.congratulation_card_header);
            glayout.setVisibility(View.GONE);
            // The quantity is taken at the same index as the child in its header's quantity list.
            String mStrQty = _listDataQty.get(_listDataHeader.get(groupPosition)).get(childPosition);
            String[] mStrParts = childText.split(",");
            String PartNo = mStrParts[0];
            String ItemCode = mStrParts[1];
            txt_PartNo.setText(PartNo);
            txt_ItemCode.setText(ItemCode);
            txt_Quantity.setText(mStrQty);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The row count comes from the child map. The quantity list for that header must have at
        // least this many entries.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.expandablelistviewgroup, null);
        }

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        // A header "1234" is shown as "ASN No. 1234".
        lblListHeader.setText("ASN No. " + headerTitle);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when lists change, so they are declared unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, so child click handlers on the list receive taps on any
        // item row.
        return true;
    }
}
