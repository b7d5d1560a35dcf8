/*
 * Handles callbacks from the Baidu Frontia push service. On bind it saves the push user id for the
 * current user and registers it with the server by a POST that also carries the channel id and the
 * user's token; on a successful unbind it calls Utils.setBind with false. Pass-through messages
 * and clicked notifications are both stored as PushMessage rows by saveMessage, with one more than
 * PushMessageDao.getId() as the id, and both then open DesktopActivity. The tag callbacks have
 * empty bodies.
 */
package com.vellezo.fanfan.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.config.Shared;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.db.dao.PushMessageDao;
import com.vellezo.fanfan.domain.ResultBean;
import com.vellezo.fanfan.domain.message.PushMessage;
import com.vellezo.fanfan.domain.message.SystemMessageBean;
import com.vellezo.fanfan.ui.desktop.DesktopActivity;
import com.vellezo.fanfan.util.Utils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * push消息处理receiver
 */
public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {
    /**
     * TAG to Log
     */
    public static final String TAG = MyPushMessageReceiver.class.getSimpleName();


    @Override
    public void onBind(final Context context, final int errorCode, final String appid,
                       final String userId, final String channelId, final String requestId) {
        // 保存baiduId
        Shared.DinnerOverviewFilter.setBaiduId(Current.getId(), userId);

        // The server tells the user by UserID plus Token; DeviceType is always sent as the fixed
        // string "1".
        final RequestParams params = new RequestParams();
        params.addBodyParameter("UserID", Current.getIdString());
        params.addBodyParameter("Token", Current.getUtoken());
        params.addBodyParameter("BaiduUserID", userId);
        params.addBodyParameter("ChannelID", channelId);
        params.addBodyParameter("DeviceType", "1");


        // Only success is logged here; any other outcome is left to ServerCallback.
        HttpHelper.send(HttpRequest.HttpMethod.POST,
                Server.URL_BAIDU, params,
                new ServerCallback<ResultBean>() {
                    @Override
                    protected void onSuccess(
                            ResultBean data) {
                        Log.i("MyPushMessageReceiver", "绑定成功");
                    }

                    @Override
                    protected Type getType() {
                        // The anonymous TypeToken subclass keeps the generic argument that erasure
                        // would drop, so Gson can parse the reply as JsonResponse<ResultBean>.
                        return new TypeToken<JsonResponse<ResultBean>>() {
                        }.getType();
                    }
                });
    }

    @Override
    public void onUnbind(final Context context, final int errorCode, final String requestId) {
        // 解除绑定
        if (errorCode == 0) {
            // Only a zero errorCode changes the flag; a failed unbind leaves it as it was.
            Utils.setBind(context, false);
        }
    }

    /**
     * Tag results are ignored; this and the next two overrides have empty bodies.
     */
    @Override
    public void onSetTags(final Context context, final int errorCode, final List<String> sucessTags,
                          final List<String> failTags, final String requestId) {
    }

    @Override
    public void onDelTags(final Context context, final int errorCode, final List<String> sucessTags,
                          final List<String> failTags, final String requestId) {
    }

    @Override
    public void onListTags(final Context context, final int errorCode, final List<String> tags,
                           final String requestId) {
    }

    @Override
    public void onMessage(final Context context, final String message,
                          final String customContentString) {
        //处理透传消息
        int id = (int) PushMessageDao.getId() + 1;
        // A null systemMessageBean makes this a type 1 row with fantype and fanId 0; an empty
        // message is not saved, but DesktopActivity still opens.
        saveMessage(message,id,null);
        Intent todesktop = new Intent(context, DesktopActivity.class);
        // A receiver's context is not an Activity, and starting an activity from such a context
        // requires FLAG_ACTIVITY_NEW_TASK.
        todesktop.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(todesktop);

    }


    @Override
    public void onNotificationClicked(final Context context, final String title,
                                      final String description, final String customContentString) {
        // 新消息的 id 为全部用户的消息条数 + 1 (消息从不删除, id 不会与他人的重复)
        int id = (int) PushMessageDao.getId() + 1;
        SystemMessageBean systemMessageBean = new SystemMessageBean();
        String type = "";
        String myvalue = "";
        // Without custom content nothing is saved and showNotify gets empty type and id strings.
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                // getString throws JSONException when a key is absent, which skips the save; e.g.
                // content {"id":"7"} sets myvalue to "7", type stays "" and showNotify still runs.
                myvalue = customJson.getString("id");
                type = customJson.getString("type");
                systemMessageBean.setFanId(Integer.parseInt(myvalue));
                systemMessageBean.setFantype(Integer.parseInt(type));
                // The description is the stored text, so an empty description stores nothing even
                // when the custom content parses.
                saveMessage(description, id, systemMessageBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs after the try, so the activity opens whether or not parsing succeeded.
        showNotify(context, type, myvalue);
    }

    /**
     * A null or empty messageInfo is ignored; a null systemMessageBean marks a pass-through
     * message (type 1), otherwise type 2 copies its fantype and fanId.
     */
    public void saveMessage(String messageInfo, int id, SystemMessageBean systemMessageBean) {
        if (!(messageInfo == null || "".equals(messageInfo))) {

            PushMessage pushMessage = new PushMessage();
            pushMessage.setId(id);
            // Ties the row to whichever user is current when the push arrives.
            pushMessage.setUserId(Current.getId());
            if (systemMessageBean == null) {
                pushMessage.setFantype(0);
                pushMessage.setFanId(0);
                pushMessage.setType(1);
            } else {
                pushMessage.setFantype(systemMessageBean.getFantype());
                pushMessage.setFanId(systemMessageBean.getFanId());
                pushMessage.setType(2);
            }
            pushMessage.setMessage(messageInfo);
            // SimpleDateFormat is not thread-safe, so a fresh one per call avoids sharing; the
            // time is formatted to the minute in the device's default time zone.
            SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            pushMessage.setDate(sfd.format(new Date()));
            pushMessage.setState(0);
            PushMessageDao.save(pushMessage);
        }
    }

    /**
     * 把系统通知显示到notify中
     */
    public void showNotify(Context context, String type, String id) {
        // type and id go as String extras holding the raw JSON values; the application context
        // starts the activity, which is why NEW_TASK is set.
        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), DesktopActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);

    }

}
