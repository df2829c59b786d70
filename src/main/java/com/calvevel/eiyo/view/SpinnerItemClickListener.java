package com.calvevel.eiyo.view;

import android.view.View;

import com.calvevel.eiyo.common.util.Log;

/**
 * Bound to one row of the spinner popup; position indexes spinner.dataList.
 */
class SpinnerItemClickListener implements View.OnClickListener
{
    final CustomSpinner.PopupAdapter owner;
    final int position;

    SpinnerItemClickListener(CustomSpinner.PopupAdapter owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        Log.e(CustomSpinner.TAG, "Linear被点击了");
        // The text is set before the listener runs, so a callback that reads selectedText sees the
        // chosen item. The popup closes last.
        this.owner.spinner.selectedText.setText(this.owner.spinner.dataList.get(this.position).toString());

        if(this.owner.spinner.itemSelectedlistener != null)
        {
            this.owner.spinner.itemSelectedlistener.customOnItemSelectedListener(this.position);
        }

        this.owner.spinner.closePopWindow();
    }
}
