/*
 * Runs one alerts-history query from a plain main method. It prints the raw response body on
 * success or the HTTP status code on failure.
 */
package com.rendania.ui.test;

import com.rendania.app.AppContext;
import com.rendania.engine.http.task.CarMessageQueryTask;
import com.rendania.net.HttpBackListener;

public class Test {

    public static void main(String args[]) {

        // Asks for page 1 of 10 entries between two fixed timestamps with a +08:00 offset. The
        // vehicle id comes from AppContext.mUserChoicedCar, which must be non-null here or this
        // throws NullPointerException.
        getAlertsHistory("1", "10" , "2015-03-14T05:42:38+08:00", "2015-09-15T05:42:25+08:00",
                AppContext.mUserChoicedCar.getVehicleHWId(), "0", "2");
    }

    private static void getAlertsHistory(String page, String page_size, String date_from, String date_to,
                                  String vehicle_id, String order, String alert_type) {
        // The "1" goes before the listener. Both callbacks use print with no newline, so outputs
        // from repeated runs run together.
        new CarMessageQueryTask().queryAlertsHistory(page, page_size, date_from, date_to, vehicle_id, order,
                alert_type, "1", new HttpBackListener() {
                    @Override
                    public void onSuccess(String data) {
                       System.out.print(data);
                    }

                    @Override
                    public void onFail(int statusCode, String data) {
                        System.out.print(statusCode+"");
                    }
                }
        );
    }
}
