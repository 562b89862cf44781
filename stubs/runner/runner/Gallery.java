package runner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the phone's own picture apps, which the phone stand-in lacks: the gallery holds
 * one photo and the user picks it (ACTION_PICK of images), and the crop app
 * ("com.android.camera.action.CROP") cuts the middle square of the picture it is given, scales it
 * to outputX x outputY and hands it back as the "data" bitmap.
 */
final class Gallery {

    private Gallery() {
    }

    /** What the app that takes this request answers (RESULT_OK), or null when no such app is here. */
    static Intent answer(Context app, Intent request) {
        String type = request.getType();
        if (Intent.ACTION_PICK.equals(request.getAction()) && type != null && type.startsWith("image/")) {
            return new Intent().setData(Uri.fromFile(photo(app)));
        }
        if ("com.android.camera.action.CROP".equals(request.getAction()) && request.getData() != null) {
            Bitmap picture;
            try (FileInputStream in = new FileInputStream(request.getData().getPath())) {
                picture = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            int side = Math.min(picture.getWidth(), picture.getHeight());
            Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
                    (picture.getHeight() - side) / 2, side, side);
            return new Intent().putExtra("data", Bitmap.createScaledBitmap(square,
                    request.getIntExtra("outputX", side), request.getIntExtra("outputY", side), true));
        }
        return null;
    }

    /** The gallery's photo: 400 x 300, sky over grass with a sun, written on first use. */
    private static File photo(Context app) {
        File file = new File(app.getCacheDir(), "gallery/photo.png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawColor(Color.rgb(120, 180, 240));
            paint.setColor(Color.rgb(90, 160, 70));
            canvas.drawRect(0, 200, 400, 300, paint);
            paint.setColor(Color.rgb(250, 210, 60));
            canvas.drawCircle(200, 120, 50, paint);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return file;
    }
}
