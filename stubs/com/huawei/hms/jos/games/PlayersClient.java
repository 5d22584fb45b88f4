// Stand-in for HMS game services' players client: the current player is the signed-in Huawei ID.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class PlayersClient {

    private static final int NOT_SIGNED_IN = 7018;

    PlayersClient() {
    }

    public Task<Player> getCurrentPlayer() {
        AuthHuaweiId huaweiId = HuaweiIdAuthManager.getAuthResult();
        if (huaweiId == null) {
            return Tasks.fromException(new ApiException(new Status(NOT_SIGNED_IN, "not signed in", null)));
        }
        // The player ID is the display name, whereas HMS gives a player ID of its own.
        return Tasks.fromResult(new Player(huaweiId.getDisplayName(), huaweiId.getDisplayName()));
    }
}
