/*
 * Shows plain-text toasts and one custom-layout toast so that at most one toast from this class is
 * showing at a time. Each call starts a short-lived thread that only posts the real work to a
 * main-thread handler, so any thread may call it, and it returns before the toast appears. On the
 * main thread, the previous toast is cancelled and the static toast field is replaced under the
 * synObj lock. The int msg overloads take a string resource id rather than text.
 */
package com.rendania.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rendania.jvdian.R;

/**********************************************
 * 公用 Toast 工具类
 **********************************************/
public class ToastUtil {
    /**
     * Bound to the main looper when the class loads, so every toast is built and shown on the UI
     * thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the most recent toast of any kind, so the next call can cancel it.
     */
    private static Toast toast = null;
    /**
     * Lock that guards reads and writes of the shared toast field.
     */
    private static Object synObj = new Object();

    /**
     * 显示消息 - 默认时长
     *
     * @param act
     * @param msg
     */
    public static void showMessage(final Context act, final String msg) {
        showMessage(act, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示消息 - 默认时长
     *
     * @param act
     * @param msg
     */
    public static void showMessage(final Context act, final int msg) {
        // Here msg is a string resource id, which Toast.makeText resolves.
        showMessage(act, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示消息，时长为：Toast.LENGTH_SHORT 或者 Toast.LENGTH_LONG
     *
     * @param act
     * @param msg
     * @param len
     */
    public static void showMessage(final Context act, final String msg,
                                   final int len) {

        // The new thread only posts to the handler. Cancelling, building and showing all happen on
        // the main thread.
        new Thread(new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (synObj) {
                            if (toast != null) {
                                toast.cancel();
                            }
                            // a new one each time: the last may be a custom-view toast, which has no text to set
                            toast = Toast.makeText(act, msg, len);
                            toast.show();
                        }
                    }
                });
            }
        }).start();
    }

    public static void showMessage(final Context act, final int msg,
                                   final int len) {


        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (synObj) {
                            if (toast != null) {
                                toast.cancel();
                            }
                            // An unknown resource id makes makeText throw
                            // Resources.NotFoundException on the main thread.
                            toast = Toast.makeText(act, msg, len);
                            toast.show();
                        }
                    }
                });
            }
        }).start();

    }

    /***
     * 自定义Toast
     *
     * @param message
     * @param context
     */
    public static void showCustomMessage(final Context context, final String message) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (synObj) {
                            if (toast != null) {
                                toast.cancel();
                            }
                            // Inflates toast_xml with no parent and puts the message into its
                            // tv_toast_massage text view.
                            View layout = LayoutInflater.from(context).inflate(R.layout.toast_xml, null);
                            TextView tv_toast_massage = (TextView) layout.findViewById(R.id.tv_toast_massage);
                            tv_toast_massage.setText(message);
                            // A directly constructed Toast needs setView before show.
                            toast = new Toast(context);
                            toast.setView(layout);
                            toast.show();
                            toast.show();
                        }
                    }
                });
            }
        }).start();
    }
}
