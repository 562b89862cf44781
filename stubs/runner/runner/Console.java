package runner;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The start: boots the app in the phone stand-in against the backend stand-in, then takes one
 * command per line on standard input and prints what the screen shows after each.
 * Commands: tap ID|TEXT, longtap ID|TEXT, type ID TEXT, back, icon, wait SECONDS,
 * push ACTION EXTRAS-JSON, shot FILE.png, quit.
 */
public class Console {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        for (org.junit.runner.notification.Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(AppRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        @Test
        public void run() throws Exception {
            System.out.println("backend: " + AppRunner.BACKEND.baseUrl());
            Phone phone = new Phone().boot();
            System.out.print(phone.screen());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                String[] words = line.trim().split("\\s+", 3);
                String command = words[0];
                if (command.isEmpty() || command.startsWith("#")) {
                    continue;
                }
                if (command.equals("quit")) {
                    break;
                }
                System.out.println("> " + line.trim());
                try {
                    if (command.equals("tap")) {
                        phone.tap(line.trim().substring(4).trim());
                    } else if (command.equals("longtap")) {
                        phone.longTap(line.trim().substring(8).trim());
                    } else if (command.equals("type")) {
                        phone.type(words[1], words.length > 2 ? words[2] : "");
                    } else if (command.equals("back")) {
                        phone.back();
                    } else if (command.equals("icon")) {
                        phone.icon();
                    } else if (command.equals("wait")) {
                        phone.waitSeconds(Double.parseDouble(words[1]));
                    } else if (command.equals("push")) {
                        phone.push(words[1], words.length > 2 ? words[2] : "{}");
                    } else if (command.equals("shot")) {
                        phone.shot(words[1]);
                        System.out.println("(saved " + words[1] + ")");
                    } else {
                        System.out.println("(unknown command; use tap, longtap, type, back, icon, wait, push, shot, quit)");
                        continue;
                    }
                } catch (Exception e) {
                    System.out.println("(" + e + ")");
                }
                for (String intent : phone.outside) {
                    System.out.println("(outside the app: " + intent + ")");
                }
                phone.outside.clear();
                System.out.print(phone.screen());
            }
        }
    }
}
