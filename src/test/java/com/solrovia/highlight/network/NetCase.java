package com.solrovia.highlight.network;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.JsonObject;
import com.solrovia.highlight.ServerTest;
import com.solrovia.highlight.WZApplication;
import com.solrovia.highlight.entity.UserInfo;

import org.robolectric.RuntimeEnvironment;

/** Runs the app's own tasks against the replacement server. */
public abstract class NetCase extends ServerTest {

    protected static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Executes the task and lets it finish, listener included. */
    protected static void run(AsyncTask<Boolean, ?, ?> task) throws InterruptedException {
        task.execute();
        await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    protected static UserInfo login(String user, String password) throws InterruptedException {
        UserInfo[] out = new UserInfo[1];
        run(new GetUserInfoTask(ctx(), user, password, false, u -> out[0] = u));
        WZApplication.userInfo = out[0];
        return out[0];
    }

    /** The server's record of a seeded user. */
    protected static JsonObject user(long id) {
        for (var u : server.state().getAsJsonArray("users"))
            if (u.getAsJsonObject().get("id").getAsLong() == id) return u.getAsJsonObject();
        return null;
    }
}
