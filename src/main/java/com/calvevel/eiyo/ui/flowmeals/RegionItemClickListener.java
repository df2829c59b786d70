/*
 * Handles a tap on a region row in the meal selection list. It marks the tapped row's button as
 * pressed and reads the region id from the row's id text view. It then stores that id on the
 * activity and finishes with RESULT_OK and a regionId extra.
 */
package com.calvevel.eiyo.ui.flowmeals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevel.eiyo.R;

class RegionItemClickListener implements AdapterView.OnItemClickListener {
    final FlowMealsSelectActivity activity;
    RegionItemClickListener(final FlowMealsSelectActivity activity){
        this.activity=activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        ImageView img = (ImageView) view.findViewById(R.id.iv_selecte_button);
        TextView tv=(TextView)view.findViewById(R.id.tv_selecte_id);
        // Resets every tracked button to the normal image first, so only the tapped row shows
        // pressed.
        for(int i = 0; i < activity.buttonList.size(); i++)
        {
            activity.buttonList.get(i).setImageResource(R.drawable.convertselecte_normal);
        }
        img.setImageResource(R.drawable.convertselecte_press);
        // The text must be a plain integer; anything else throws NumberFormatException here before
        // the result is set.
        activity.regionId=Integer.valueOf((String)tv.getText());
        Intent intent = new Intent();
        intent.putExtra("regionId", activity.regionId);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
