/*
 * Shows the lines of an ASN as rows where the user enters a received quantity and a remark for
 * each item. Each edit is written straight into the matching Asn_List_Records entry of the list
 * the adapter was built with, and getallrecords hands that same list back. The minus icon removes
 * a row from that list. Each bind detaches the holder's earlier watchers, fills the boxes from the
 * record and attaches new watchers tied to that position, so edits reach the record the row
 * currently shows.
 */
package com.cyrobex.inward_qc.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrobex.inward_qc.Model.Inward_QC.Asn_List_Records;
import com.cyrobex.inward_qc.R;

import java.util.ArrayList;
import java.util.List;

public class Asnlist_Records_Adapter extends RecyclerView.Adapter<Asnlist_Records_Adapter.ViewHolder> {
    String LstrPicture = "", lStrRemark = "", lStrSignature = "", lStrEmployeeImage = "", lStrQty = "", lStrReamrk = "";
    Asn_List_Records asnRecord;
    ArrayList<String> ItemQty;
    String lStrEdtQty = "";
    int actaulaqty = 0;
    Typeface Font, FontBold, FontExtraBold;
    /**
     * The caller's list itself. Removals and edits made here change it directly.
     */
    private List<Asn_List_Records> recordList;
    private Context context;


    public Asnlist_Records_Adapter(Context context, List<Asn_List_Records> recordList) {
        this.context = context;
        this.recordList = recordList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Font = Typeface.createFromAsset(parent.getContext().getAssets(), "DroidSerif-Regular.ttf");
        FontBold = Typeface.createFromAsset(parent.getContext().getAssets(), "DroidSerif-Bold.ttf");
        FontExtraBold = Typeface.createFromAsset(parent.getContext().getAssets(), "DroidSerif-Bold.ttf");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_row_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        // asnRecord and ItemQty are fields overwritten on every bind, so they only ever reflect
        // the most recently bound row.
        asnRecord = recordList.get(i);

        ItemQty = new ArrayList<String>();

        viewHolder.lbl_txt_part_desc.setText(asnRecord.getItemDesc());
        viewHolder.txt_ItemCode.setText(asnRecord.getItemCode());
        // Part number and item code are joined by two dashes, for example "P100--IC7".
        viewHolder.txt_PartNo.setText(asnRecord.getPartNo() + "--" + asnRecord.getItemCode());
        // A holder is bound again after every change, so the watchers of its last bind are removed
        // first. Its boxes then show this row's own quantity and remark, not the text of the row
        // that was at this position before a removal.
        viewHolder.Edt_Quantity.removeTextChangedListener(viewHolder.quantityWatcher);
        viewHolder.Edt_remark.removeTextChangedListener(viewHolder.remarkWatcher);
        viewHolder.Edt_Quantity.setText(asnRecord.getNewQty());
        viewHolder.Edt_remark.setText(asnRecord.getRemark());

        // The listener reads the row's current position. Once the row is removed that is
        // NO_POSITION, so a second quick tap on it throws below and removes nothing more.
        viewHolder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int itemIndex = viewHolder.getAdapterPosition();
                try {
                    // notifyItemRangeChanged rebinds every row from the removed index on, so each
                    // rebound holder gets a watcher with its shifted index. For example, removing
                    // row 1 of 4 leaves 3 rows, and the old row 2 is rebound as row 1.
                    recordList.remove(itemIndex);
                    notifyItemRemoved(itemIndex);
                    notifyDataSetChanged();
                    notifyItemRangeChanged(itemIndex, recordList.size());
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });

        // The watcher reads and writes recordList by the captured position i rather than through
        // asnRecord.
        viewHolder.quantityWatcher = new TextWatcher() {
            // Enforces the limit on each keystroke. With an ASN quantity of 10, typing "1" stores
            // "1". Typing "12" exceeds the limit, so the box is cleared. That clear fires this
            // watcher again with empty text, which stores "0", and the error set after the clear
            // stays visible. A value equal to the limit, such as "10", is stored.
            public void afterTextChanged(Editable s) {

                Float asnQty = recordList.get(i).getASNQty();

                lStrQty = s.toString();

                viewHolder.Edt_Quantity.setError(null);

                if (lStrQty == null || lStrQty.isEmpty()) {
                    recordList.get(i).setNewQty("0");
                } else {
                    try {

                        // parseFloat accepts forms such as "5", "5.5" or "1e1". Anything else goes
                        // to the catch, which clears the box and so again stores "0" through the
                        // nested call.
                        Float editTextValue = Float.parseFloat(lStrQty);

                        if (editTextValue > asnQty) {

                            // Clear the EditText and show the limit
                            viewHolder.Edt_Quantity.setText("");
                            viewHolder.Edt_Quantity.setError("Received Qty should not be greater than ASN Qty. " + asnQty);

                        } else {
                            // Set the new value to the model
                            recordList.get(i).setNewQty(lStrQty);
                        }
                    } catch (NumberFormatException e) {

                        // Clear the EditText on non-numeric input
                        viewHolder.Edt_Quantity.setText("");
                        viewHolder.Edt_Quantity.setError("Invalid input. Please enter a numeric value.");

                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        };
        viewHolder.Edt_Quantity.addTextChangedListener(viewHolder.quantityWatcher);

        // Every change of the remark box is copied to the record at this position. An empty box
        // stores an empty remark, and any other text is stored as typed.
        viewHolder.remarkWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {

                lStrReamrk = String.valueOf(s);

                if (lStrReamrk == null) {

                    recordList.get(i).setRemark("");

                } else if (lStrReamrk.equalsIgnoreCase("")) {
                    recordList.get(i).setRemark("");

                } else {
                    recordList.get(i).setRemark(lStrReamrk);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        viewHolder.Edt_remark.addTextChangedListener(viewHolder.remarkWatcher);


    }

    @Override
    public int getItemCount() {
        return recordList.size();
    }

    public ArrayList<String> getItemQty() {
        return this.ItemQty;
    }

    /**
     * Returns the live list, with the entered quantities and remarks and without removed rows.
     * Read it after editing to collect the values.
     */
    public List<Asn_List_Records> getallrecords() {
        return recordList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so a holder created for one position is only reused for
     * that same position number.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds one row's views and the two watchers last attached to them. Keeping the watchers here
     * lets the next bind detach them before it refills the boxes.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView lbl_txt_part_desc, lbl_txt_PartNo, lbl_txt_Quantity, txt_PartNo, txt_ItemCode;
        EditText Edt_Quantity, Edt_remark;
        TextWatcher quantityWatcher, remarkWatcher;
        LinearLayout relativeLayout1;
        private ImageView ivVoucherImage, img_signature, minus;


        public ViewHolder(View view) {
            super(view);

            lbl_txt_part_desc = (TextView) view.findViewById(R.id.lbl_txt_part_desc);
            lbl_txt_PartNo = (TextView) view.findViewById(R.id.lbl_txt_PartNo);
            lbl_txt_Quantity = (TextView) view.findViewById(R.id.lbl_txt_Quantity);

            txt_PartNo = (TextView) view.findViewById(R.id.txt_PartNo);
            txt_ItemCode = (TextView) view.findViewById(R.id.txt_ItemCode);

            Edt_Quantity = (EditText) view.findViewById(R.id.Edt_Quantity);
            Edt_remark = (EditText) view.findViewById(R.id.Edt_remark);

            minus = (ImageView) view.findViewById(R.id.minus);

            relativeLayout1 = (LinearLayout) view.findViewById(R.id.relativeLayout1);
        }

    }
}
