/*
 * Shows ASN lines as rows where only the received quantity can be edited. The quantity box starts
 * from the record's new quantity, or from its original quantity when none is set, and the second
 * box shows the ASN quantity that limits it. Accepted edits go into the Asn_List_Records of the
 * caller's list, and getallrecords returns that list. The minus icon removes a row from it. The
 * second box has no watcher, so text typed there is not written to any record.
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

public class Edit_Asnlist_Records_Adapter extends RecyclerView.Adapter<Edit_Asnlist_Records_Adapter.ViewHolder> {
    String LstrPicture = "", lStrRemark = "", lStrSignature = "", lStrEmployeeImage = "", lStrQty = "", lStrReamrk = "";
    Asn_List_Records asnRecord;
    ArrayList<String> ItemQty;
    String lStrEdtQty = "";
    Float actaulaqty = 0.00f;
    Typeface Font, FontBold, FontExtraBold;
    /**
     * The caller's list itself, which removals and quantity edits change directly.
     */
    private List<Asn_List_Records> recordList;
    private Context context;


    public Edit_Asnlist_Records_Adapter(Context context, List<Asn_List_Records> recordList) {
        this.context = context;
        this.recordList = recordList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Font = Typeface.createFromAsset(parent.getContext().getAssets(), "DroidSerif-Regular.ttf");
        FontBold = Typeface.createFromAsset(parent.getContext().getAssets(), "DroidSerif-Bold.ttf");
        FontExtraBold = Typeface.createFromAsset(parent.getContext().getAssets(), "DroidSerif-Bold.ttf");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_new_row_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        asnRecord = recordList.get(i);

        ItemQty = new ArrayList<String>();

        viewHolder.lbl_txt_part_desc.setText(asnRecord.getItemDesc());
        viewHolder.txt_ItemCode.setText(asnRecord.getItemCode());
        // The watcher of the holder's last bind is removed before this prefill, so the prefill
        // writes nothing back. A quantity already changed is shown again on a rebind.
        viewHolder.Edt_Quantity.removeTextChangedListener(viewHolder.quantityWatcher);
        // For example, a record with no new quantity and an original quantity of 8 shows the text
        // of 8 here.
        viewHolder.Edt_Quantity.setText(asnRecord.getNewQty() != null ? asnRecord.getNewQty() : asnRecord.getQty() + "");
        // The second box shows the ASN quantity, the same limit the quantity watcher checks
        // against.
        viewHolder.Edt_remark.setText(asnRecord.getASNQty() + "");
        // Shown as part number and item code joined by two dashes.
        viewHolder.txt_PartNo.setText(asnRecord.getPartNo() + "--" + asnRecord.getItemCode());

        // The listener reads the row's current position. Once the row is removed that is
        // NO_POSITION, so a second quick tap on it throws below and removes nothing more.
        viewHolder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int itemIndex = viewHolder.getAdapterPosition();
                try {
                    // notifyItemRangeChanged rebinds every row from the removed index on, so each
                    // rebound holder gets a watcher with its new index.
                    recordList.remove(itemIndex);
                    notifyItemRemoved(itemIndex);
                    notifyDataSetChanged();
                    notifyItemRangeChanged(itemIndex, recordList.size());

                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();

                }

            }
        });

        viewHolder.quantityWatcher = new TextWatcher() {
            // With an ASN quantity of 5, typing "4" stores "4". Typing "6" clears the box, which
            // fires this watcher again with empty text and stores "0". The error then reads the
            // message followed by "5.0", because the Float limit is appended as text.
            public void afterTextChanged(Editable s) {
                Float asnQty = recordList.get(i).getASNQty();
                lStrQty = s.toString();

                viewHolder.Edt_Quantity.setError(null);

                if (lStrQty == null || lStrQty.isEmpty()) {
                    recordList.get(i).setNewQty("0");
                } else {
                    try {
                        // Text that parseFloat rejects goes to the catch. Clearing the box there
                        // also stores "0" through the nested call.
                        Float editTextValue = Float.parseFloat(lStrQty);

                        // Check if the value is greater than asnQty
                        if (editTextValue > asnQty) {
                            // If it is, clear the EditText and show the limit
                            viewHolder.Edt_Quantity.setText("");
                            viewHolder.Edt_Quantity.setError("Received Qty should not be greater than ASN Qty. " + asnQty);
                        } else {
                            // Set the new value to the model
                            recordList.get(i).setNewQty(lStrQty);
                        }
                    } catch (NumberFormatException e) {
                        // If the input is not a valid number, clear the EditText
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


    }

    @Override
    public int getItemCount() {
        return recordList.size();
    }

    public ArrayList<String> getItemQty() {
        return this.ItemQty;
    }

    /**
     * Returns the live list with the edited quantities and without removed rows.
     */
    public List<Asn_List_Records> getallrecords() {
        return recordList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds one row's views and the single quantity watcher last attached, so the next bind can
     * detach it before it prefills.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView lbl_txt_part_desc, lbl_txt_PartNo, lbl_txt_Quantity, txt_PartNo, txt_ItemCode;
        EditText Edt_Quantity, Edt_remark;
        TextWatcher quantityWatcher;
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
