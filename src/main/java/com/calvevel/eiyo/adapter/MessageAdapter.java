/*
 * Shows message-centre entries as rows with a title, creation time and icon, reusing inflated rows
 * through a ViewHolder kept in each row's tag. The title colour marks the read state: grey for
 * read messages and orange for unread ones.
 */
package com.calvevel.eiyo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.entity.WiFiinMessage;

import java.util.List;

public class MessageAdapter extends BaseAdapter{
    private List<WiFiinMessage> data;
    private Context context;
    @Override
    public int getCount() {
        // The list given to the constructor must be non-null, since its size is read directly.
        return data.size();
    }

    public MessageAdapter(Context con, List<WiFiinMessage> datalist){
        context = con;
        data = datalist;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated against parent without being attached to it; recycled rows reuse
        // their stored holder.
        if(convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.message_list_item,parent,false);
            holder.title = (TextView) convertView.findViewById(R.id.messagecenter_listitem_title);
            holder.time = (TextView) convertView.findViewById(R.id.messagecenter_listitem_time);
            holder.logo = (ImageView) convertView.findViewById(R.id.messagecenter_listitem_logo);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        final WiFiinMessage imessage = data.get(position);
        holder.time.setText(imessage.getCreatedTime());
        holder.title.setText(imessage.getTitle());
        // Only a read value of exactly 1 counts as read; any other value, such as 0, gets the
        // unread colour. Both colours are opaque ARGB values.
        if(imessage.getRead()==1){
            holder.logo.setImageResource(R.drawable.message_item_icon);
            holder.title.setTextColor(0xFF666666);
        }else{
            holder.logo.setImageResource(R.drawable.message_item_icon);
            holder.title.setTextColor(0xFFFFAE01);
        }

        return convertView;
    }

    class ViewHolder {
        TextView time;
        TextView title;
        ImageView logo;
    }

}
