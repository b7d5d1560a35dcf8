/*
 * Backs the dinner detail screen's ListView, where position 0 is a header describing one dinner
 * and positions 1 to n show the comments in order. The header stays blank until setDinnerDetail
 * supplies a DinnerDetail and the list is refreshed. On each bind, the header computes a
 * DinnerOperatingState from the current user and the dinner. It stores that state and the detail
 * on its holder, whose click handler looks up the matching IDinnerOperatingStateHandler in the
 * supplied map. Tapping the restaurant opens RestaurantDetailActivity. Tapping the phone number
 * goes through a confirm dialog and then an ACTION_CALL intent.
 */
package com.vellezo.fanfan.ui.dinner.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.helper.ImageHelper;
import com.vellezo.fanfan.context.helper.LocHelper;
import com.vellezo.fanfan.context.helper.ResourcesHelper;
import com.vellezo.fanfan.context.helper.ToastHelper;
import com.vellezo.fanfan.domain.dinner.Comment;
import com.vellezo.fanfan.domain.dinner.DatingType;
import com.vellezo.fanfan.domain.dinner.DinnerDetail;
import com.vellezo.fanfan.domain.dinner.DinnerDetailPayType;
import com.vellezo.fanfan.domain.dinner.DinnerOperatingState;
import com.vellezo.fanfan.domain.restaurant.Restaurant;
import com.vellezo.fanfan.ui.common.widget.AvatarView;
import com.vellezo.fanfan.ui.common.widget.GenderAndAgeView;
import com.vellezo.fanfan.ui.common.widget.IconAndTextView;
import com.vellezo.fanfan.ui.common.widget.LevelView;
import com.vellezo.fanfan.ui.common.widget.voice.VoicePlayerView;
import com.vellezo.fanfan.ui.dinner.detail.IDinnerOperatingStateHandler;
import com.vellezo.fanfan.ui.restaurant.RestaurantDetailActivity;
import com.vellezo.fanfan.util.DateUtil;

import java.util.List;
import java.util.Map;

/**
 * 约饭详情 的 适配器
 *
 */
public class DinnerDetailAdapter extends BaseAdapter{
    /**
     * Used to inflate rows, build dialogs, read strings and start activities. startActivity is
     * called without FLAG_ACTIVITY_NEW_TASK, so callers pass an Activity.
     */
    private Context                                       context;
    /**
     * Null until setDinnerDetail runs. While it is null, the header row is inflated but left
     * unbound.
     */
    private DinnerDetail                                  dinnerDetail;
    /**
     * Kept by reference. Its size plus one is the row count, so comments must be added to this
     * same list before refreshing.
     */
    private List<Comment>                                 commentList;
    /**
     * Keyed by the computed state. A state with no entry makes the operating button do nothing
     * when tapped.
     */
    private Map<DinnerOperatingState, IDinnerOperatingStateHandler> dinnerOperatingStateHandlerMap;
    private LayoutInflater                                layoutInflater;

    public DinnerDetailAdapter(Context context, List<Comment> commentList, Map<DinnerOperatingState, IDinnerOperatingStateHandler> dinnerOperatingStateHandlerMap) {
        this.context = context;
        this.commentList = commentList;
        this.dinnerOperatingStateHandlerMap = dinnerOperatingStateHandlerMap;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * A non-static inner class, so its click handlers can reach the adapter's context and handler
     * map. It remembers the detail and state from its last bind, so a click acts on what the row
     * currently shows.
     */
    private class DinnerDetailHolder {
        private DinnerDetail dinnerDetail;
        private DinnerOperatingState state;
        @ViewInject(R.id.avatarView)
        private AvatarView avatarView;
        @ViewInject(R.id.levelView)
        private LevelView levelView;
        @ViewInject(R.id.usernameTextView)
        private TextView usernameTextView;
        @ViewInject(R.id.genderAndAgeView)
        private GenderAndAgeView genderAndAgeView;
        @ViewInject(R.id.userLastUpdateTimeTextView)
        private TextView userLastUpdateTimeTextView;
        @ViewInject(R.id.userDistanceTextView)
        private TextView userDistanceTextView;
        @ViewInject(R.id.restaurantInfoRelativeLayout)
        private RelativeLayout restaurantInfoRelativeLayout;
        @ViewInject(R.id.restaurantImageView)
        private ImageView restaurantImageView;
        @ViewInject(R.id.payTypeImageView)
        private ImageView payTypeImageView;
        @ViewInject(R.id.restaurantNameTextView)
        private TextView restaurantNameTextView;
        @ViewInject(R.id.distanceTextView)
        private IconAndTextView distanceTextView;
        @ViewInject(R.id.shuttleAndFareTypeIconAndTextView)
        private IconAndTextView shuttleAndFareTypeIconAndTextView;
        @ViewInject(R.id.shuttleAndFareTypeLinearLayout)
        private LinearLayout shuttleAndFareTypeLinearLayout;
        @ViewInject(R.id.fareTextView)
        private TextView fareTextView;
        @ViewInject(R.id.carPicupAndFareTypeIconAndTextView)
        private IconAndTextView carPicupAndFareTypeIconAndTextView;
        @ViewInject(R.id.carPicupAndFareTypeIconAndLinearLayout)
        private LinearLayout carPicupAndFareTypeIconAndLinearLayout;
        @ViewInject(R.id.voicePlayerView)
        private VoicePlayerView voicePlayerView;
        @ViewInject(R.id.voiceLinearLayout)
        private LinearLayout voiceLinearLayout;
        @ViewInject(R.id.timeIconAndTextView)
        private IconAndTextView timeIconAndTextView;
        @ViewInject(R.id.applyUserIconAndTextView)
        private IconAndTextView applyUserIconAndTextView;
        @ViewInject(R.id.datingTypeIconAndTextView)
        private IconAndTextView datingTypeIconAndTextView;
        @ViewInject(R.id.browseCountIconAndTextView)
        private IconAndTextView browseCountIconAndTextView;
        @ViewInject(R.id.phoneNumberTextView)
        private IconAndTextView phoneNumberTextView;
        @ViewInject(R.id.remarkTextView)
        private TextView remarkTextView;
        @ViewInject(R.id.commentCountTextView)
        private TextView commentCountTextView;
        @ViewInject(R.id.dinnerOperatingStateTextView)
        private TextView dinnerOperatingStateTextView;
        @ViewInject(R.id.titleTextView)
        private TextView titleTextView;

        /**
         * Wired by ViewUtils.inject. The APPLY state first asks for confirmation, because the
         * dialog warns that being chosen exchanges phone numbers between both sides. The positive
         * button runs the handler, and the negative button only closes the dialog. Every other
         * state with a handler runs it at once.
         */
        @OnClick(value = { R.id.dinnerOperatingStateTextView })
        public void onDinnerOperatingStateTextViewClick(View view){
            IDinnerOperatingStateHandler handler = dinnerOperatingStateHandlerMap.get(state);
            if(handler != null) {
                if(state == DinnerOperatingState.APPLY){
                    AlertDialog.Builder builer = new AlertDialog.Builder(context );
                    builer.setTitle("约饭确认");
                    builer.setMessage("如果被选为约会对象，你的手机将显示给对方，同时你也将获知对方的手机号");
                    builer.setPositiveButton("马上报名",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    handler.onHandle(context, dinnerDetail);

                                }
                            });
                    builer.setNegativeButton("稍后再说",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    AlertDialog alert = builer.create();
                    alert.show();
                }else{
                    handler.onHandle(context, dinnerDetail);
                }
            }
        }

        @OnClick(value = { R.id.restaurantInfoRelativeLayout })
        public void onShowRestaurantDetail(View view){
            // A place id of 0 counts as no restaurant, so nothing opens. The Restaurant is built
            // only from the fields the detail carries: the place id fills both id and business id,
            // and the single image fills both photo urls.
            if(dinnerDetail != null && dinnerDetail.getPlaceId() != 0){
                Restaurant restaurant = new Restaurant();
                restaurant.setName(dinnerDetail.getPlaceName());
                restaurant.setId(dinnerDetail.getPlaceId());
                restaurant.setBusiness_id(dinnerDetail.getPlaceId());
                restaurant.setS_photo_url(dinnerDetail.getPlaceImg());
                restaurant.setPhoto_url(dinnerDetail.getPlaceImg());
                Intent intent = new Intent(context, RestaurantDetailActivity.class);
                // putExtra has no overload for a plain Object, so Restaurant must be Serializable
                // or Parcelable for this to compile.
                intent.putExtra("RESTAURANT", restaurant);
                intent.putExtra("FROM_RELEASE", false);
                context.startActivity(intent);
            }
        }
    }

    private CommentHolder buildCommentHolder(View convertView){
        CommentHolder commentHolder = new CommentHolder();
        ViewUtils.inject(commentHolder, convertView);
        return commentHolder;
    }

    @Override
    public int getCount() {
        // The header is always counted. With 3 comments there are 4 rows, and with none there is
        // still 1.
        return this.commentList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 returns the detail, which may be null. Position p returns comment p-1.
        return position == 0 ? dinnerDetail : commentList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabling the header keeps list item clicks and selection off it. Its inner views still
        // receive their own click listeners.
        return position == 0 ? false : true;
    }

    public void setDinnerDetail(DinnerDetail dinnerDetail){
        // Does not call notifyDataSetChanged, so the caller must refresh the list afterwards.
        this.dinnerDetail = dinnerDetail;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getViewTypeCount is not overridden, so a recycled view of either layout can come back
        // for any position. Both builders guard against this by checking the tag's holder type.
        return position == 0 ? getDinnerDetailView(convertView, parent) : getCommentView(position, convertView, parent);
    }

    private View getDinnerDetailView(View convertView, ViewGroup parent){
        // A recycled comment view carries a CommentHolder tag, so the detail layout is inflated
        // again instead of cast. Inflating with a null root drops the root's layout params.
        if (convertView == null || !(convertView.getTag() instanceof DinnerDetailHolder)) {
            convertView = layoutInflater.inflate(R.layout.item_dinner_detail, null);
            DinnerDetailHolder holder = buildDinnerDetailHolder(convertView);
            convertView.setTag(holder);
        }

        DinnerDetailHolder holder = (DinnerDetailHolder) convertView.getTag();
        if(dinnerDetail != null){
            // The button's state depends on who is looking: the current user's id is compared with
            // the owner's id, together with the dinner's state and identity.
            DinnerOperatingState state = DinnerOperatingState.covert(Current.getId(), dinnerDetail.getUserID(), dinnerDetail.getState(), dinnerDetail.getIdentity());

            // Stored so the annotated click handlers use exactly what was just bound.
            holder.dinnerDetail = dinnerDetail;
            holder.state = state;

            ImageHelper.displayAvatar(holder.avatarView, dinnerDetail.getImg());
            holder.avatarView.setId(dinnerDetail.getUserID());
            holder.levelView.setLevel(dinnerDetail.getLevel());
            holder.titleTextView.setText(dinnerDetail.getTitle());
            holder.usernameTextView.setText(dinnerDetail.getUserName());
            holder.genderAndAgeView.setGender(dinnerDetail.getSex()).setAge(dinnerDetail.getAge());
            holder.userDistanceTextView.setText(LocHelper.distance(dinnerDetail.getuLat(), dinnerDetail.getuLng()));
            holder.userLastUpdateTimeTextView.setText(DateUtil.diff(dinnerDetail.getUtime()));
            ImageHelper.displayImg(holder.restaurantImageView, dinnerDetail.getPlaceImg());
            holder.payTypeImageView.setImageResource(DinnerDetailPayType.covert(dinnerDetail.getCost()).getDrawableResId());
            holder.distanceTextView.setText(LocHelper.distance(dinnerDetail.getLat(), dinnerDetail.getLng()));
            holder.restaurantNameTextView.setText(dinnerDetail.getPlaceName());
            // A fare of 0 hides the whole fare row. For example, a fare of 30 shows the row, the
            // label for a paid fare, and 30 formatted through ui_rmb.
            holder.shuttleAndFareTypeLinearLayout.setVisibility(dinnerDetail.getFare() == 0 ? View.GONE : View.VISIBLE);
            holder.shuttleAndFareTypeIconAndTextView.setText(dinnerDetail.getFare() == 0 ? "不包路费" : "包路费");
            holder.fareTextView.setText(dinnerDetail.getFare() == 0 ? "" : ResourcesHelper.getString(R.string.ui_rmb, dinnerDetail.getFare()));
            // A car pickup value of 0 hides the row. Any other value shows it with a fixed label.
            holder.carPicupAndFareTypeIconAndLinearLayout.setVisibility(dinnerDetail.getCarPickup() == 0 ? View.GONE : View.VISIBLE);
            holder.carPicupAndFareTypeIconAndTextView.setText("有车接送");
            holder.voicePlayerView.setVoice(dinnerDetail.getVoice()).setLength(dinnerDetail.getTvoice());
            holder.timeIconAndTextView.setText(DateUtil.show(dinnerDetail.getDate()));
            // The count is prefixed to a fixed suffix, so 5 sign-ups gives "5人报名".
            holder.applyUserIconAndTextView.setText(dinnerDetail.getSigns() + "人报名");
            holder.datingTypeIconAndTextView.setText(DatingType.covert(dinnerDetail.getPobj()).getStringResId());
            holder.browseCountIconAndTextView.setText(dinnerDetail.getRcount() + "人看过");
            holder.dinnerOperatingStateTextView.setText(state.getStringResId());
            holder.dinnerOperatingStateTextView.setBackgroundResource(state.getDrawableResId());

            // The equals("") call comes first and is null-safe, so a null phone still reaches the
            // null check and the row is hidden.
            if(!"".equals(dinnerDetail.getPhone()) && dinnerDetail.getPhone() != null) {
                holder.phoneNumberTextView.setVisibility(View.VISIBLE);
                holder.phoneNumberTextView.setText(dinnerDetail.getPhone());
            }else{
                holder.phoneNumberTextView.setVisibility(View.GONE);
            }

            holder.remarkTextView.setText(dinnerDetail.getRemark());
            holder.commentCountTextView.setText(context.getString(R.string.ui_comment_count, dinnerDetail.getComments()));

            // A new listener replaces the old one on each bind. It reads the adapter's
            // dinnerDetail when tapped, not the value it had at bind time.
            holder.phoneNumberTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCallDialog(dinnerDetail.getPhone());

                }
            });
        }
        // With no detail, the view keeps whatever an earlier bind or the layout defaults left in
        // it.
        return convertView;
    }

    private DinnerDetailHolder buildDinnerDetailHolder(View convertView){
        DinnerDetailHolder dinnerDetailHolder = new DinnerDetailHolder();
        ViewUtils.inject(dinnerDetailHolder, convertView);
        return dinnerDetailHolder;
    }

    private View getCommentView(int position, View convertView, ViewGroup parent){


        // Same guard as the header: a recycled header view is not reused for a comment.
        if (convertView == null
                || !(convertView.getTag() instanceof CommentHolder)) {
            convertView = layoutInflater.inflate(
                    R.layout.item_dinner_comment, null);
            CommentHolder holder = buildCommentHolder( convertView);

            convertView.setTag(holder);
        }
        CommentHolder holder = (CommentHolder) convertView.getTag();

        // Shifts past the header, so position 1 reads comment 0.
        Comment comment = commentList.get(position-1);
        ImageHelper.displayAvatar(holder.avatarView, comment.getImg());
        holder.avatarView.setId(comment.getUserID() == Current.getId() ? Current.getId() : comment.getUserID());
        holder.nicknameTextView.setText(comment.getUserName());
        holder.timeTextView.setText(DateUtil.diff(comment.getAddDate()));

        // Only an exactly empty recipient name counts as a plain comment. Any other value,
        // including null, takes the reply form, for example "A回复B:hi".
        if("".equals(comment.getToUserName())) {
            holder.contentTextView.setText(comment.getMsg());
        }else{
            holder.contentTextView.setText(comment.getUserName() + "回复" + comment.getToUserName() + ":" + comment.getMsg());
        }


        return convertView;
    }

    /**
     * Filled by buildCommentHolder through ViewUtils.inject from the comment layout's ids.
     */
    private class CommentHolder {
        @ViewInject(R.id.avatarView)
        private AvatarView avatarView;
        @ViewInject(R.id.nicknameTextView)
        private TextView nicknameTextView;
        @ViewInject(R.id.timeTextView)
        private TextView timeTextView;
        @ViewInject(R.id.contentTextView)
        private TextView contentTextView;
    }

    ////////////////////////电话功能////////////////////////

    private void onCallDialog(final String tel) {

        // The positive button hands the number to onCall, and the negative button only dismisses
        // the dialog.
        new AlertDialog.Builder(context)
                .setTitle("确认")
                .setMessage("你确定拨打电话"+tel+"给对方吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        onCall(tel);
                    }
                })
                .setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();
    }

    public void onCall(String tel){

        // An empty number shows a toast instead of dialling.
        if(tel.isEmpty()){
            ToastHelper.show("该用户没有预留电话号码！");
        }else{
            try {
                // ACTION_CALL dials at once rather than opening the dialer, and it needs the
                // CALL_PHONE permission. A missing permission or a missing dialer throws, and this
                // is caught and reported with a failure toast.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                context.startActivity(intent);
            } catch (Exception e) {
                ToastHelper.show("拨打电话失败！");
            }
        }
    }

}
