/*
 * Renders the recommended phone-contact friends for an activity and starts the follow and block
 * toggles for them. getView reuses rows through a ViewHolder and sets the gap, avatar and
 * name-label views for each row, since recycled views keep old state. Row taps open user details
 * through RecommendFriendClickListener. toggleFollow and toggleBlock start FollowFriendTask and
 * BlockFriendTask. Those tasks change the shared Friend objects and call back into this adapter's
 * activity and notifyDataSetChanged.
 */
package com.beltarix.bolend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltarix.inject.annotation.BindView;
import com.beltarix.bolend.R;
import com.beltarix.bolend.base.AppConfig;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.base.ViewInjector;
import com.beltarix.bolend.bean.Friend;
import com.beltarix.common.CommonUtils;
import com.beltarix.common.UrlImageLoader;

import java.util.List;

/**
 * 通讯录朋友adapter
 *
 */
public class FriendRecommendAdapter extends BaseAdapter {

    /**
     * Package-visible, so that the click listener and the follow/block tasks can reach the
     * activity for dialogs, messages and navigation.
     */
    BaseActivity activity = null;
    private List<Friend> friends = null;


    public FriendRecommendAdapter(BaseActivity activity, List<Friend> friends) {
        this.activity = activity;
        this.friends = friends;
    }

    public int getCount() {
        return friends.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.friend_recommend_item, null);
            ViewInjector.injectViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Friend friend = friends.get(position);

        // The short gap is hidden only on the first row and where the previous id is above 0 while
        // this one is 0. Every other pair shows it. For example, ids [3, 0, 0] give gone, gone,
        // visible.
        if (position == 0) {
            holder.shortGap.setVisibility(View.GONE);
        } else {
            long prevFriendId = friends.get(position - 1).getFriendId();
            if (prevFriendId > 0 && friend.getFriendId() > 0 || prevFriendId == 0
                    && friend.getFriendId() == 0) {
                holder.shortGap.setVisibility(View.VISIBLE);
            } else if (prevFriendId > 0 && friend.getFriendId() == 0) {
                holder.shortGap.setVisibility(View.GONE);
            } else {
                holder.shortGap.setVisibility(View.VISIBLE);
            }
        }

        // Only the last row shows the bottom gap; a recycled view must hide it again if it was a
        // last row before.
        if (position == friends.size() - 1)
            holder.bottomGap.setVisibility(View.VISIBLE);
        else
            holder.bottomGap.setVisibility(View.GONE);

        //nameLabel显示条件
        //计算姓名标签
        holder.nameLabel.setText("");
        holder.head.setImageDrawable(activity.getResources().getDrawable(R.drawable.friend_7));
        UrlImageLoader.init(activity);
        if (friend.getFriendId() > 0) {
            //注册用户
            if (friend.getHeadImgVer() > 0) {
                // The version is added to the image URL as the V query value, so an updated avatar
                // gets a different URL.
                UrlImageLoader.displayImage(AppConfig.ServerConfig.getImageBaseUrl(activity) + friend.getHeadImgURI() + "?V=" + friend.getHeadImgVer(), holder.head);
                holder.headImgVer = friend.getHeadImgVer();
            } else {
                holder.head.setImageDrawable(activity.getResources().getDrawable((R.drawable.friend_7)));
                // With no uploaded image, a label built from the real name is shown over the
                // placeholder, the same as for unregistered contacts.
                holder.nameLabel.setText(CommonUtils.getNameLabel(friend
                        .getRealName()));
            }
        } else {
            //非注册用户
            holder.nameLabel.setText(CommonUtils.getNameLabel(friend
                    .getRealName()));
        }

        holder.name.setText(friends.get(position).getRealName());
        // The nick is shown after a fixed prefix naming the phone's address book.
        holder.nick.setText("手机通讯录：" + friends.get(position).getNick());

        convertView.setOnClickListener(new RecommendFriendClickListener(this, friend));

        return convertView;
    }

    static final class ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.nick)
        TextView nick;
        @BindView(R.id.short_gap)
        LinearLayout shortGap;
        @BindView(R.id.long_gap)
        View longGap;
        @BindView(R.id.bottom_gap)
        View bottomGap;

        @BindView(R.id.head)
        ImageView head;
        @BindView(R.id.nameLabel)
        TextView nameLabel;

        int headImgVer = 0;
    }

    /**
     * Looks up the friend by position when the click happens, not when the listener is built, so
     * after setFriends it uses whatever friend is now at that index.
     */
    class BlockClickListener implements View.OnClickListener {
        int position = 0;

        public BlockClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // Starts a background task that blocks or unblocks this friend, depending on their
            // current relation.
            toggleBlock(activity, friends.get(position));

        }
    }

    class FollowClickListener implements View.OnClickListener {
        int position = 0;

        public FollowClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // Starts a background task that follows or unfollows this friend, depending on their
            // current relation.
            toggleFollow(activity, friends.get(position));
        }
    }

    public void	toggleFollow(Context context, Friend friend) {
        // Each call creates a new task, because an AsyncTask can run only once. The empty String
        // array only fills the params parameter.
        new FollowFriendTask(this, friend, context).execute(new String[0]);
    }

    public void toggleBlock(Context context, Friend friend) {
        new BlockFriendTask(this, friend, context).execute(new String[0]);
    }

    /**
     * Swaps the backing list and redraws. Position-based listeners that are already bound will
     * read from the new list.
     */
    public void setFriends(List<Friend> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }
}
