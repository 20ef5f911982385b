/*
 * Shows a list of friends by real name, one row per Friend from the list given to the constructor
 * or to setFriends. Its ViewHolder is filled by a direct findViewById when a row is first inflated
 * rather than through ViewInjector, and is kept in the row's tag for reuse. Each bind attaches a
 * BlockedFriendClickListener for that friend.
 */
package com.beltarix.bolend.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.Friend;

import java.util.List;

public class FriendBlocklistAdapter extends BaseAdapter {
    BaseActivity activity;
    private List<Friend> friends = null;

    @Override
    public Object getItem(int i) {
        return null;
    }

    final static class ViewHolder {

        TextView title;
    }


    public FriendBlocklistAdapter(BaseActivity activity, List<Friend> friends) {
        this.activity = activity;
        this.friends = friends;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty one gives no rows.
        return this.friends.size();
    }


    @Override
    public long getItemId(int i) {
        // The row id is its position.
        return i;
    }

    @Override
    public View getView(int position, View updateView, ViewGroup parent) {

        ViewHolder holder=null;
        Friend friend=friends.get(position);

        if(updateView==null) {
            holder=new ViewHolder();

            final View view= LayoutInflater.from(activity).inflate(R.layout.friend_blocklist_item,null);
            holder.title=(TextView)view.findViewById(R.id.title);

            view.setTag(holder);

            updateView=view;
        } else {
            holder=(ViewHolder)updateView.getTag();
        }


        holder.title.setText(friend.getRealName());

        // A new listener on every bind, because a recycled row may now show a different friend.
        updateView.setOnClickListener(new BlockedFriendClickListener(this, friend));

        return updateView;
    }

    /**
     * Replaces the list reference without copying and redraws.
     */
    public void setFriends(List<Friend> friends) {
        this.friends = friends;
        this.notifyDataSetChanged();
    }
}
