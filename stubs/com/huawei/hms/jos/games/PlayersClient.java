/*
 * Begun events live only in this object's memory, and getCurrentPlayer builds the player from the
 * signed-in account without a server call, failing only when no network is connected.
 */
package com.huawei.hms.jos.games;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 替身(stand-in):平台的玩家服务,玩家即已登录的帐号。替身没有平台私钥,playerSign 为空;
 * 替身没有游戏记录,等级为 1。
 */
public class PlayersClient {
    // 网络不可用
    private static final int NETWORK_ERROR = 7002;
    // 没有这个游戏事件
    private static final int NO_SUCH_EVENT = 7006;

    private final Context context;
    private final AuthHuaweiId account;
    // 进行中的游戏事件:transactionId -> 开始时间
    private final Map<String, Long> begins = new HashMap<>();

    public PlayersClient(Context context, AuthHuaweiId account) {
        this.context = context;
        this.account = account;
    }

    public Task<Player> getCurrentPlayer() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return Task.failure(new ApiException(new Status(NETWORK_ERROR, null)));
        }
        // Level is fixed at 1, signTs is the current time and playerSign is empty.
        return Task.success(new Player(account.getOpenId(), account.getDisplayName(), 1,
                String.valueOf(System.currentTimeMillis()), ""));
    }

    /** GAMEBEGIN 开始一个新的事件;GAMEEND 结束 eventId 所指的事件 */
    public Task<String> submitPlayerEvent(String playerId, String eventId, String eventType) {
        if ("GAMEBEGIN".equals(eventType)) {
            String transactionId = UUID.randomUUID().toString();
            begins.put(transactionId, System.currentTimeMillis());
            return Task.success("{\"transactionId\":\"" + transactionId + "\"}");
        }
        if ("GAMEEND".equals(eventType) && begins.remove(eventId) != null) {
            return Task.success("{\"transactionId\":\"" + eventId + "\"}");
        }
        return Task.failure(new ApiException(new Status(NO_SUCH_EVENT, null)));
    }

    /** 帐号没有实名信息时为 null;游戏时长为该事件开始以来的分钟数 */
    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        if (account.getRealName() == null) {
            return Task.success(null);
        }
        Long begin = begins.get(transactionId);
        int minutes = begin == null ? 0 : (int) ((System.currentTimeMillis() - begin) / 60000);
        return Task.success(new PlayerExtraInfo(account.getRealName(), account.isAdult(), account.getOpenId(), minutes));
    }
}
