/*
 * Loads the meal-date evaluations for one entry and shows each one as a card, based on its state.
 * onCreate reads the entry id from the intent, sets the layout and injects the views, prepares
 * five reusable card views, then calls load. load posts the entry id plus the current user's id
 * and token. On success, setData sorts each CheckEvaluateBean into one of two containers by
 * getIsFabu and picks a card type by getState; the setCompleteDinner, setUnfinishedDinner and
 * setNoEvaluate methods fill that card. The shared imageList feeds the photo browser opened by
 * myPhotoClick, and notifyUser sends a reminder request for an entry that has no evaluation yet.
 */
package com.vellezo.fanfan.ui.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.DialogHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.helper.ImageHelper;
import com.vellezo.fanfan.context.helper.ResourcesHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.ResultBean;
import com.vellezo.fanfan.domain.discovery.CheckEvaluateBean;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.ui.common.activity.ImageBrowserActivity;
import com.vellezo.fanfan.util.InternetUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 该类用于查看约饭评价
 */
public class CheckEvaluateActivity extends DefaultActionBarActivity {

    /**
     * Container for cards whose bean has getIsFabu() == 1; setData adds the fabu* views or
     * duifangNoEvaluate here.
     */
    @ViewInject(R.id.releaseDinnerUser)
    public RelativeLayout releaseDinnerUser;//该用户发布了约会

    /**
     * Container for cards whose bean has any getIsFabu() value other than 1; it receives
     * completeLayout, unfinishedLayout or duifangNoEvaluate.
     */
    @ViewInject(R.id.invitedUser)
    private RelativeLayout invitedUser;//该用户参与了约会

    /**
     * Injected, but setUnfinishedDinner hides the image row by looking up this id inside the card
     * passed to it, not through this field.
     */
    @ViewInject(R.id.unfinishedImageViews)
    private RelativeLayout unfinishedImageViews;//用于判断是否显示评价图片

    /**
     * The five card views below are each inflated once in initView and reused by setData. The fabu
     * pair goes into releaseDinnerUser, completeLayout and unfinishedLayout go into invitedUser,
     * and duifangNoEvaluate can go into either.
     */
    private View completeLayout;//完成吃饭
    private View unfinishedLayout;//没有完成约会
    private View duifangNoEvaluate;//对方没有评论
    private View fabucompleteLayout; // 发布用户吃饭完成
    private View fabuunfinishedLayout;// 发布用户没有完成约会

    /**
     * Image URLs handed to ImageBrowserActivity. setUnfinishedDinner clears and refills it on
     * every call, so it holds the images of the most recently bound unfinished card.
     */
    private List<String> imageList;//显示评价的图片数据集合

    /**
     * Entry id taken from the "ECTID" intent extra. It is sent as EctID with both the load request
     * and the reminder request, and it is -1 when the extra is absent.
     */
    private int EctId;//ectId

    /**
     * Replaced by the server's list when load succeeds.
     */
    private List<CheckEvaluateBean> evaluateList = new ArrayList<CheckEvaluateBean>();

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.ui_dinner_evaluate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read before anything else so that load has it.
        initEctId();
        setContentView(R.layout.activity_checkevaluate);
        // Injection must follow setContentView, because the @ViewInject fields are resolved from
        // the inflated layout.
        ViewUtils.inject(CheckEvaluateActivity.this);
        // Created before initView and load, because setData, reached from load's callback, calls
        // setUnfinishedDinner, which clears and fills this list.
        imageList = new ArrayList<String>();
        initView();
        load();
    }

    /**
     * 获取每个列表项的主键值
     */
    public void initEctId() {
        // -1 is the default when the extra is missing, and it is treated as "no entry", which
        // leads to finish().
        EctId = getIntent().getIntExtra("ECTID", -1);
        if (EctId == -1) {
            finish();
        }
    }

    /**
     * 加载约饭评论数据
     */
    public void load() {
        // Without a connection, only a notice is shown and no request is sent, so the containers
        // stay empty.
        if (!InternetUtil.isNetworkConnected(CheckEvaluateActivity.this)) {
            CroutonHelper.info(CheckEvaluateActivity.this,"网络已断开连接，请检查网络");
        } else {
            RequestParams params = new RequestParams();
            // The server identifies the entry by EctID and the caller by UserID plus Token.
            params.addBodyParameter("EctID", String.valueOf(EctId));
            params.addBodyParameter("UserID", Current.getIdString());
            params.addBodyParameter("Token", Current.getUtoken());
            HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_CHECK_EVALUATE, params, new ServerCallback<List<CheckEvaluateBean>>() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The loading dialog is shown when the request starts, and both onSuccess and
                    // onFailure dismiss it.
                    DialogHelper.showLoading(CheckEvaluateActivity.this, "正在加载...", false);
                }

                @Override
                protected void onSuccess(List<CheckEvaluateBean> data) {
                    //将请求后返回的数据列表赋值给展现数据集合
                    evaluateList = data;
                    // The cards are built from the list exactly as it arrived, before the dialog
                    // is dismissed.
                    setData(data);
                    DialogHelper.dismissLoading(CheckEvaluateActivity.this);
                }

                @Override
                protected void onFailure(String message) {
                    super.onFailure(message);
                    // super.onFailure runs the callback's own failure handling first; then the
                    // dialog is closed, and nothing is added to the layout.
                    DialogHelper.dismissLoading(CheckEvaluateActivity.this);
                }

                @Override
                protected Type getType() {
                    // The TypeToken subclass keeps the full generic type
                    // JsonResponse<List<CheckEvaluateBean>>, which erasure would otherwise lose,
                    // so that the callback can parse the response body into the list.
                    return new TypeToken<JsonResponse<List<CheckEvaluateBean>>>() {
                    }.getType();
                }
            });
        }
    }

    /**
     * 初始化View
     */
    public void initView() {
        // Inflated with a null parent, so these views are attached only when setData calls addView
        // on a container. The two include_complete views and the two include_unfinished views are
        // separate instances.
        completeLayout = getLayoutInflater().inflate(
                R.layout.include_complete, null);
        unfinishedLayout = getLayoutInflater().inflate(R.layout.include_unfinished, null);
        duifangNoEvaluate = getLayoutInflater().inflate(R.layout.include_duifangevaluate, null);
        fabucompleteLayout = getLayoutInflater().inflate(R.layout.include_complete,null);
        fabuunfinishedLayout = getLayoutInflater().inflate(R.layout.include_unfinished,null);
    }

    /**
     * 动态加载View
     *
     * 用户发布的吃饭完成添加 include_complete 用户发布吃饭未完成 添加include_unfinished 用户发布对方吃饭未评论 添加include_duifangevaluate
     * 用户参与的吃饭完成 添加include_complete 用户参与的吃饭未完成 添加include_unfinished 用户参与的对方吃饭未评论 添加include_duifangevaluate
     */
    public void setData(List<CheckEvaluateBean> data) {
        // Each bean picks its container by getIsFabu() and its card by getState(): 1 gives the
        // completed card, 0 the unfinished card, 2 the no-evaluation card. Any other state adds
        // nothing.
        for (CheckEvaluateBean ce : data) {
            if (ce.getIsFabu() == 1) {
                //如果是我发布，并且已经完成
                if (ce.getState() == 1) {
                    // The view is attached before it is filled; both steps act on the same
                    // instance, so their order does not change the result.
                    releaseDinnerUser.addView(fabucompleteLayout);
                    setCompleteDinner(ce,fabucompleteLayout);
                }
                //如果是我发布，单未完成
                else if (ce.getState() == 0) {
                    releaseDinnerUser.addView(fabuunfinishedLayout);
                    setUnfinishedDinner(ce,fabuunfinishedLayout);
                    //如果是我发布，对方未评论
                } else if (ce.getState() == 2) {
                    releaseDinnerUser.addView(duifangNoEvaluate);
                    setNoEvaluate(duifangNoEvaluate, ce);
                }
            } else {
                //如果是我参与，并且已经完成
                if (ce.getState() == 1) {
                    invitedUser.addView(completeLayout);
                    setCompleteDinner(ce, completeLayout);
                }
                //如果是我参与，但是没有完成
                else if (ce.getState() == 0) {
                    invitedUser.addView(unfinishedLayout);
                    setUnfinishedDinner(ce, unfinishedLayout);
                    //如果是我参与，对方没有评论
                } else if (ce.getState() == 2) {
                    invitedUser.addView(duifangNoEvaluate);
                    setNoEvaluate(duifangNoEvaluate, ce);
                }
            }
        }
    }

    /**
     * 设置用户的吃饭完成评价的数据
     */
    public void setCompleteDinner(CheckEvaluateBean evaluate, View releaseDinnerLayout) {
        // Every child lookup below is scoped to the card passed in, so the same method fills both
        // the fabu and the non-fabu complete cards.
        ImageView completeHeadImageView = (ImageView) releaseDinnerLayout
                .findViewById(R.id.completeHeadImageView);
        TextView completeUserNameTextView = (TextView) releaseDinnerLayout
                .findViewById(R.id.completeUserNameTextView);
        TextView completeDateTextView = (TextView) releaseDinnerLayout
                .findViewById(R.id.completeDateTextView);
        TextView completeStateTextView = (TextView) releaseDinnerLayout
                .findViewById(R.id.completeStateTextView);
        TextView completeFareTextView = (TextView) releaseDinnerLayout.findViewById(R.id.completeFraeTextView);

        ImageView completePScoreImageView1 = (ImageView) releaseDinnerLayout.findViewById(R.id.completePScoreImageView1);
        ImageView completePScoreImageView2 = (ImageView) releaseDinnerLayout.findViewById(R.id.completePScoreImageView2);
        ImageView completePScoreImageView3 = (ImageView) releaseDinnerLayout.findViewById(R.id.completePScoreImageView3);
        ImageView completePScoreImageView4 = (ImageView) releaseDinnerLayout.findViewById(R.id.completePScoreImageView4);
        ImageView completePScoreImageView5 = (ImageView) releaseDinnerLayout.findViewById(R.id.completePScoreImageView5);
        TextView completePScoreTextView = (TextView) releaseDinnerLayout.findViewById(R.id.completePScoreTextView);

        ImageView completeRScoreImageView1 = (ImageView) releaseDinnerLayout.findViewById(R.id.completeRScoreImageView1);
        ImageView completeRScoreImageView2 = (ImageView) releaseDinnerLayout.findViewById(R.id.completeRScoreImageView2);
        ImageView completeRScoreImageView3 = (ImageView) releaseDinnerLayout.findViewById(R.id.completeRScoreImageView3);
        ImageView completeRScoreImageView4 = (ImageView) releaseDinnerLayout.findViewById(R.id.completeRScoreImageView4);
        ImageView completeRScoreImageView5 = (ImageView) releaseDinnerLayout.findViewById(R.id.completeRScoreImageView5);
        TextView completeRScoreTextView = (TextView) releaseDinnerLayout.findViewById(R.id.completeRScoreTextView);

        TextView completeEvaluateTextView = (TextView) releaseDinnerLayout.findViewById(R.id.completeEvaluateTextView);

        ImageHelper.displayImg(completeHeadImageView, evaluate.getImg());
        completeUserNameTextView.setText(evaluate.getUserName());

        // This keeps the characters from index 5 up to the last ':'. For a value shaped yyyy-MM-dd
        // HH:mm:ss, that leaves MM-dd HH:mm. A string with no ':' or shorter than 5 characters
        // makes substring throw.
        String str = evaluate.getAddDate().substring(5, evaluate.getAddDate().lastIndexOf(':'));
        completeDateTextView.setText(str);
        completeStateTextView.setText("已确认完成约会");

        // The order of the array decides which stars setScore fills: index 0 is filled first.
        ImageView[] pview = new ImageView[]{completePScoreImageView1, completePScoreImageView2, completePScoreImageView3, completePScoreImageView4, completePScoreImageView5};
        ImageView[] rview = new ImageView[]{completeRScoreImageView1, completeRScoreImageView2, completeRScoreImageView3, completeRScoreImageView4, completeRScoreImageView5};
        // P and R scores are rendered independently, each into its own five stars and its own
        // label.
        setScore(evaluate.getPScore(), pview, completePScoreTextView);
        setScore(evaluate.getRScore(), rview, completeRScoreTextView);

        completeEvaluateTextView.setText(evaluate.getComments());

        // The same fare value is labelled as an expense in the fabu_frae colour when getIsFabu()
        // is 1, and as income in the canyu_frae colour otherwise. A tab separates the label from
        // the amount.
        if (evaluate.getIsFabu() == 1) {
            completeFareTextView.setTextColor(ResourcesHelper.getColor(R.color.fabu_frae));
            completeFareTextView.setText("支出打车费\t" + evaluate.getFare());
        } else {
            completeFareTextView.setTextColor(ResourcesHelper.getColor(R.color.canyu_frae));
            completeFareTextView.setText("收入打车费\t" + evaluate.getFare());
        }
    }

    /**
     * 设置用户未完成吃饭的数据
     */
    public void setUnfinishedDinner(final CheckEvaluateBean evaluate, View unfinished) {
        ImageView unfinishedImageView = (ImageView) unfinished.findViewById(R.id.unfinishedHeadImageView);
        TextView unfinishedUserNameTextView = (TextView) unfinished.findViewById(R.id.unfinishedUserNameTextView);
        TextView unfinishedDateTextView = (TextView) unfinished.findViewById(R.id.unfinishedDateTextView);
        TextView unfinishedStateTextView = (TextView) unfinished.findViewById(R.id.unfinishedStateTextView);
        ImageView unfinishedPhotoImageView1 = (ImageView) unfinished.findViewById(R.id.unfinishedPhotoImageView1);
        ImageView unfinishedPhotoImageView2 = (ImageView) unfinished.findViewById(R.id.unfinishedPhotoImageView2);
        ImageView unfinishedPhotoImageView3 = (ImageView) unfinished.findViewById(R.id.unfinishedPhotoImageView3);
        ImageView unfinishedPhotoImageView4 = (ImageView) unfinished.findViewById(R.id.unfinishedPhotoImageView4);
        TextView unfinishedevaluateTextView = (TextView) unfinished.findViewById(R.id.unfinishedevaluateTextView);

        ImageHelper.displayImg(unfinishedImageView, evaluate.getImg());
        unfinishedUserNameTextView.setText(evaluate.getUserName());

        String str = evaluate.getAddDate().substring(5, evaluate.getAddDate().lastIndexOf(':'));
        unfinishedDateTextView.setText(str);
        // getWhy() == 1 shows "我未赴约". Any other value, including 0, shows "对方未赴约".
        unfinishedStateTextView.setText(
                evaluate.getWhy() == 1 ? "我未赴约" : "对方未赴约");

        // 判断是否有图片，添加显示图片
        if (evaluate.getImgs() != null) {
            // Cleared even when the new array is empty, so an earlier card's images are dropped as
            // soon as this card is bound.
            imageList.clear();
            // Only lengths 1 to 4 make photo slots visible, filling slots in order. A length of 0
            // or more than 4 shows no slot and leaves imageList empty.
            if (evaluate.getImgs().length == 1) {
                unfinishedPhotoImageView1.setVisibility(View.VISIBLE);
                ImageHelper.displayImg(unfinishedPhotoImageView1, evaluate.getImgs()[0]);
                imageList.add(evaluate.getImgs()[0]);
            } else if (evaluate.getImgs().length == 2) {
                unfinishedPhotoImageView1.setVisibility(View.VISIBLE);
                unfinishedPhotoImageView2.setVisibility(View.VISIBLE);
                ImageHelper.displayImg(unfinishedPhotoImageView1, evaluate.getImgs()[0]);
                ImageHelper.displayImg(unfinishedPhotoImageView2, evaluate.getImgs()[1]);
                imageList.add(evaluate.getImgs()[0]);
                imageList.add(evaluate.getImgs()[1]);
            } else if (evaluate.getImgs().length == 3) {
                unfinishedPhotoImageView1.setVisibility(View.VISIBLE);
                unfinishedPhotoImageView2.setVisibility(View.VISIBLE);
                unfinishedPhotoImageView3.setVisibility(View.VISIBLE);
                ImageHelper.displayImg(unfinishedPhotoImageView1, evaluate.getImgs()[0]);
                ImageHelper.displayImg(unfinishedPhotoImageView2, evaluate.getImgs()[1]);
                ImageHelper.displayImg(unfinishedPhotoImageView3, evaluate.getImgs()[2]);
                imageList.add(evaluate.getImgs()[0]);
                imageList.add(evaluate.getImgs()[1]);
                imageList.add(evaluate.getImgs()[2]);
            } else if (evaluate.getImgs().length == 4) {
                unfinishedPhotoImageView1.setVisibility(View.VISIBLE);
                unfinishedPhotoImageView2.setVisibility(View.VISIBLE);
                unfinishedPhotoImageView3.setVisibility(View.VISIBLE);
                unfinishedPhotoImageView4.setVisibility(View.VISIBLE);
                ImageHelper.displayImg(unfinishedPhotoImageView1, evaluate.getImgs()[0]);
                ImageHelper.displayImg(unfinishedPhotoImageView2, evaluate.getImgs()[1]);
                ImageHelper.displayImg(unfinishedPhotoImageView3, evaluate.getImgs()[2]);
                ImageHelper.displayImg(unfinishedPhotoImageView4, evaluate.getImgs()[3]);
                imageList.add(evaluate.getImgs()[0]);
                imageList.add(evaluate.getImgs()[1]);
                imageList.add(evaluate.getImgs()[2]);
                imageList.add(evaluate.getImgs()[3]);
            }

            // Every slot gets a listener with its own index, whether or not it was made visible.
            // Index n opens the browser at the nth entry of imageList.
            unfinishedPhotoImageView1.setOnClickListener(new myPhotoClick(0));
            unfinishedPhotoImageView2.setOnClickListener(new myPhotoClick(1));
            unfinishedPhotoImageView3.setOnClickListener(new myPhotoClick(2));
            unfinishedPhotoImageView4.setOnClickListener(new myPhotoClick(3));
        } else {
            // A null image array hides the whole photo row inside this card; the listeners are not
            // set.
            unfinished.findViewById(R.id.unfinishedImageViews).setVisibility(View.GONE);
        }

        unfinishedevaluateTextView.setText(evaluate.getComments());
    }

    /**
     * Click handler that carries the starting index. It reads imageList at click time, not when
     * the listener is created.
     */
    class myPhotoClick implements View.OnClickListener {
        int startIndex;

        public myPhotoClick(int startIndex) {
            this.startIndex = startIndex;
        }

        @Override
        public void onClick(View v) {
            //显示图片评论的图片
            Intent intent = new Intent(CheckEvaluateActivity.this, ImageBrowserActivity.class);
            // The browser receives the start index and the whole list. The cast relies on
            // imageList being an ArrayList, which is Serializable.
            intent.putExtra("IMAGE_INDEX", startIndex);
            intent.putExtra("IMAGE_PATH_LIST", (Serializable) imageList);
            startActivity(intent);
        }
    }

    /**
     * 设置等级评分
     *
     * @param PScore        等级分数
     * @param pScroeImageView 图片
     * @param PScoreTextView  评分对应的文字
     */
    public void setScore(int PScore, ImageView[] pScroeImageView, TextView PScoreTextView) {
        // Fills the first N of the five stars with evaluate1, where N is the score, and sets the
        // matching label. For example, 3 fills indices 0 to 2 and shows "一般". Stars beyond N keep
        // the drawable they already had, and any score outside 1 to 5 changes nothing.
        switch (PScore) {
            case 1:
                pScroeImageView[0].setImageResource(R.drawable.evaluate1);
                PScoreTextView.setText("很差");
                break;
            case 2:
                pScroeImageView[0].setImageResource(R.drawable.evaluate1);
                pScroeImageView[1].setImageResource(R.drawable.evaluate1);
                PScoreTextView.setText("差");
                break;
            case 3:
                pScroeImageView[0].setImageResource(R.drawable.evaluate1);
                pScroeImageView[1].setImageResource(R.drawable.evaluate1);
                pScroeImageView[2].setImageResource(R.drawable.evaluate1);
                PScoreTextView.setText("一般");
                break;
            case 4:
                pScroeImageView[0].setImageResource(R.drawable.evaluate1);
                pScroeImageView[1].setImageResource(R.drawable.evaluate1);
                pScroeImageView[2].setImageResource(R.drawable.evaluate1);
                pScroeImageView[3].setImageResource(R.drawable.evaluate1);
                PScoreTextView.setText("好");
                break;
            case 5:
                pScroeImageView[0].setImageResource(R.drawable.evaluate1);
                pScroeImageView[1].setImageResource(R.drawable.evaluate1);
                pScroeImageView[2].setImageResource(R.drawable.evaluate1);
                pScroeImageView[3].setImageResource(R.drawable.evaluate1);
                pScroeImageView[4].setImageResource(R.drawable.evaluate1);
                PScoreTextView.setText("很好");
                break;
        }
    }

    /**
     * 设置对方未评论布局
     */
    public void setNoEvaluate(View noEvaluate, final CheckEvaluateBean evaluateBean) {
        ImageView unEvaluateHeadImageView = (ImageView) noEvaluate.findViewById(R.id.noEvaluateImageView);
        TextView unEvaluateUserNameTextView = (TextView) noEvaluate.findViewById(R.id.unEvaluateUserNameTextView);
        // The button is looked up through the activity, while the avatar and name are looked up
        // inside noEvaluate.
        Button EvaluateNotifyButton = (Button) findViewById(R.id.EvaluateNotifyButton);

        // 显示数据
        ImageHelper.displayImg(unEvaluateHeadImageView, evaluateBean.getImg());
        unEvaluateUserNameTextView.setText(evaluateBean.getUserName());
        // The bean is captured as final, so a click reminds the user of this specific entry.
        EvaluateNotifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyUser(evaluateBean);
            }
        });
    }

    /**
     * 提醒用户
     */
    public void notifyUser(CheckEvaluateBean evaluateBean) {
        // Like load, it shows only a notice when offline and sends nothing.
        if (!InternetUtil.isNetworkConnected(CheckEvaluateActivity.this)) {
            CroutonHelper.info(CheckEvaluateActivity.this,"网络已断开连接，请检查网络");
        } else {
            RequestParams params = new RequestParams();
            params.addBodyParameter("UserID", Current.getIdString());
            // BUserID is the other party's id, taken from the bean; UserID and Token identify the
            // current user.
            params.addBodyParameter("BUserID", String.valueOf(evaluateBean.getUserID()));
            params.addBodyParameter("EctID", String.valueOf(EctId));
            params.addBodyParameter("Token", Current.getUtoken());
            HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_NOTIFY_EVALUATE, params, new ServerCallback<ResultBean>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogHelper.showLoading(CheckEvaluateActivity.this, "正在通知对方，请稍候...", false);
                }

                @Override
                protected void onSuccess(ResultBean data) {
                    // The confirmation is shown before the dialog is dismissed. The ResultBean
                    // contents are not read.
                    CroutonHelper.info(CheckEvaluateActivity.this,"已提醒对方");
                    DialogHelper.dismissLoading(CheckEvaluateActivity.this);
                }

                @Override
                protected void onFailure(String message) {
                    super.onFailure(message);
                    DialogHelper.dismissLoading(CheckEvaluateActivity.this);
                }

                @Override
                protected Type getType() {
                    // The response body is parsed as JsonResponse<ResultBean>, and the type is
                    // kept through a TypeToken subclass for the same reason as in load.
                    return new TypeToken<JsonResponse<ResultBean>>() {
                    }.getType();
                }
            });
        }
    }
}
