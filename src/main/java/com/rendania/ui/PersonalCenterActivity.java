/*
 * Shows the signed-in user's details from the shared AppContext.mUser and lets the user replace
 * the head picture. Tapping the picture opens a popup at the bottom. Choosing camera or album
 * starts an activity for a result, and that image goes to the system crop activity, which returns
 * a 250x250 bitmap as an extra. upload then asks the server for an upload token, sends the bitmap
 * as PNG bytes to the storage service under a key built from the user name and a timestamp, and
 * reports the new address to the server before updating mUser and the picture. The bitmap field
 * carries the image from onActivityResult into the upload callbacks.
 */
package com.rendania.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.task.UpLoadPictureTask;
import com.rendania.gesture.util.L;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.DialogFactory;
import com.rendania.util.ErrorHintUtil;
import com.rendania.util.Toasttool;
import com.rendania.view.CircleImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {
    private TextView TextView_title, TextView_title_center, tv_person_phone, tv_bind_phone_number, tv_version_info,
            tv_pay_history;
    private LinearLayout ll_popup;
    private CircleImageView iv_picture;
    /**
     * Built once in initPop and reused each time the picture is tapped; dissmissPopup hides it
     * without discarding it.
     */
    private PopupWindow pop = null;
    /**
     * Kept in a field so every way out of upload (token failure, empty put result, JSON error,
     * save success or failure) can dismiss the same dialog.
     */
    private Dialog upLoadDialog = null;
    private Dialog mDialog = null;
    /**
     * Kept so that onClick has a view from this window to anchor the popup to.
     */
    private View contentView;
    /**
     * The key returned by the storage service for the latest upload. The save callback reads it
     * later to build the new head picture address.
     */
    private String headUri;

    private static final String PHOTO_FILE_NAME = "temp_photo.png";
    /**
     * onActivityResult uses these request codes to route results: camera and gallery results go on
     * to crop, and the crop result goes on to upload.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1; // 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2; // 相册
    private static final int PHOTO_REQUEST_CUT = 3; // 结果
    /**
     * Set only when a camera result arrives, to the same external-storage path that startCapture
     * asked the camera to write. It is deleted once the crop result is read.
     */
    private File tempFile;
    /**
     * The cropped image. It is set in onActivityResult and read later in the upload callbacks,
     * first to compress it and then to show it in iv_picture after the save succeeds.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is inflated by hand so that its root can be kept in contentView as the
        // popup's anchor.
        contentView = getLayoutInflater().inflate(R.layout.activity_personal_center, null);
        setContentView(contentView);
        initView();
    }

    private void initView() {
        TextView_title = (TextView) findViewById(R.id.TextView_title);
        TextView_title.setOnClickListener(this);
        TextView_title_center = (TextView) findViewById(R.id.TextView_title_center);
        TextView_title_center.setText("个人中心");
        TextView_title_center.setVisibility(View.VISIBLE);
        iv_picture = (CircleImageView) findViewById(R.id.iv_picture);
        iv_picture.setOnClickListener(this);
        tv_person_phone = (TextView) findViewById(R.id.tv_person_phone);
        // These reads need AppContext.mUser to be filled in already; if it is null, initView
        // throws here.
        tv_person_phone.setText(AppContext.mUser.getUserName());
        tv_bind_phone_number = (TextView) findViewById(R.id.tv_bind_phone_number);
        tv_bind_phone_number.setText(AppContext.mUser.getMobile());
        tv_version_info = (TextView) findViewById(R.id.tv_version_info);
        tv_version_info.setText("当前版本     " + getlocalVersion());
        tv_pay_history = (TextView) findViewById(R.id.tv_pay_history);
        tv_pay_history.setOnClickListener(this);
        L.d("用户信息", AppContext.mUser.toString());
        // A head address is loaded only when one is stored; otherwise the picture from the layout
        // stays.
        if (AppContext.mUser.getHeadUri() != null) {
            AppContext.loadHeadImage(iv_picture, AppContext.mUser.getHeadUri());
        }
        initDialog(); // 注销dialog
        initPop();
    }
    /**
     * Returns this package's versionName, or an empty string if the package manager cannot find
     * the package.
     */
    public String getlocalVersion() {
        String localversion = "";
        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
            localversion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localversion;
    }

    /**
     * 注销Dialog
     */
    private void initDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        // Any earlier dialog is dismissed first, so a second call replaces the dialog instead of
        // stacking another one.
        mDialog = DialogFactory.creatRequestDialog(PersonalCenterActivity.this, "注销登录..");
    }

    /**
     * 上传图片Dialog
     */
    private void showUpLoadDialog() {
        if (upLoadDialog != null) {
            upLoadDialog.dismiss();
            upLoadDialog = null;
        }
        // A repeated upload first dismisses the older progress dialog, so only one is ever on
        // screen.
        upLoadDialog = DialogFactory.creatRequestDialog(PersonalCenterActivity.this, "上传头像，请稍候");
        upLoadDialog.show();
    }

    /**
     * 初始化相机上传方式
     */
    private void initPop() {
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_person_picture_select, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup_select_photo);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        // A background is set together with setOutsideTouchable so that a tap outside the content
        // can close the popup.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        // The full-width parent, both choices and cancel all go to onClick. Tapping the parent
        // area closes the popup the same way cancel does.
        view.findViewById(R.id.parent_popup_select).setOnClickListener(this);
        view.findViewById(R.id.item_select_photo_graph).setOnClickListener(this);
        view.findViewById(R.id.item_select_photo_album).setOnClickListener(this);
        view.findViewById(R.id.item_select_photo_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_picture:
                // 弹出选择头像的菜单, 开启一个动画
                ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
                // Gravity.BOTTOM with zero offsets places the menu along the bottom edge of the
                // window that holds contentView.
                pop.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_pay_history:
                startActivity(PayHistoryActivity.class);
                break;
            case R.id.parent_popup_select:
                dissmissPopup();
                break;
            case R.id.TextView_title:
                finish();
                break;
            case R.id.item_select_photo_graph:
                startCapture();
                // The popup is dismissed right after the picker starts, so it is gone when this
                // screen returns.
                dissmissPopup();
                break;
            case R.id.item_select_photo_album:
                startAlbum();
                dissmissPopup();
                break;
            case R.id.item_select_photo_cancel:
                dissmissPopup();
                break;
        }
    }

    /**
     * 摄像头获取
     */
    private void startCapture() {
        // The camera writes its image to temp_photo.png on external storage. The camera branch of
        // onActivityResult builds the same path again instead of reading the returned intent.
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定照片文件保存到哪个路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                PHOTO_FILE_NAME)));
        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }

    /**
     * 获取相册图片
     */
    private void startAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");// 设置选择类型为图片类型
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 隐藏上传图片pop
     */
    private void dissmissPopup() {
        pop.dismiss();
        ll_popup.clearAnimation();
    }

    /**
     * Activity结果返回处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The gallery result is used whenever data is non-null. A pick that returns no data
            // starts no crop.
            case PHOTO_REQUEST_GALLERY:
                // 从相册返回的数据
                if (data != null) {
                    // 得到图片的全路径
                    Uri uri = data.getData();
                    crop(uri);
                }
                break;
            // The photo file is used only when external storage is mounted. A cancelled capture
            // still sets tempFile but starts no crop.
            case PHOTO_REQUEST_CAMERA:
                // 从相机返回的数据
                if (hasSdcard()) {
                    tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                    if (resultCode != RESULT_CANCELED) {
                        crop(Uri.fromFile(tempFile));
                    }
                } else {
                    Toasttool.showToast(PersonalCenterActivity.this, "未找到存储卡，无法存储照片！");
                }
                break;
            case PHOTO_REQUEST_CUT:
                // 从剪切图片返回的数据
                bitmap = null;
                // bitmap was cleared just before this, so if the read fails the previous crop is
                // not uploaded again. If data is null the next line throws, the exception is
                // caught and nothing is uploaded.
                try {
                    bitmap = data.getParcelableExtra("data");
                    // tempFile is set only on the camera path, so after a gallery pick it can be
                    // null. The exception comes after bitmap has been read, so the finally block
                    // still uploads.
                    boolean delete = tempFile.delete();
                    System.out.println("delete = " + delete);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (bitmap != null) {
                        upload();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 七牛云上传
     */
    public void upload() {
        showUpLoadDialog(); // 上传dialog
        // First step: get an upload token from the server. On success, result is passed unchanged
        // as the token argument of the storage put.
        new UpLoadPictureTask().getUpLoadPictureToken(new HttpBackListener() {
            @Override
            public void onSuccess(String result) {
                L.d("获取上传Token成功", "token received");
                try {
                    // 得到输出流、存放数据
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    // PNG is lossless and ignores the quality value, so the cropped pixels are
                    // uploaded exactly as they are.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                    output.flush();
                    output.close();
                    byte[] uploadBuff = output.toByteArray();
                    // Example: a user named u1 gets the key "u1" plus 17 timestamp digits plus
                    // ".png". Millisecond precision keeps repeated uploads by the same user under
                    // different keys.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    String simpleDate = simpleDateFormat.format(new Date(System.currentTimeMillis()));
                    String key = AppContext.mUser.getUserName() + simpleDate + ".png";
                    UploadManager uploadManager = new UploadManager();
                    uploadManager.put(uploadBuff, key, result, new UpCompletionHandler() {

                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            L.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                            // 上传失败时没有返回内容
                            if (res == null) {
                                // A null response ends the flow with the dialog closed and no
                                // message; headUri and mUser keep their old values.
                                if (upLoadDialog != null) {
                                    upLoadDialog.dismiss();
                                }
                                return;
                            }
                            try {
                                // The key is taken from the service response, not from the local
                                // key, and kept in the field for the save callback below.
                                headUri = res.getString("key");
                                // Last step: send the server two values. The first is the current
                                // head address with its first 31 characters removed, or an empty
                                // string when the user has none. The second is the new full
                                // address built from headUri.
                                new UpLoadPictureTask().saveUpLoadPictureUrl(
                                        StringUtils.isEmpty(AppContext.mUser.getHeadUri()) ? "" : AppContext.mUser
                                                .getHeadUri().substring(31), "http://avatars-uploads.example/" + headUri,
                                        new HttpBackListener() {

                                            @Override
                                            public void onSuccess(String result) {
                                                if (upLoadDialog != null) {
                                                    upLoadDialog.dismiss();
                                                }
                                                L.d("保存图片成功", result);
                                                L.d("用户信息", AppContext.mUser.toString());
                                                // mUser changes only after the server accepts the
                                                // save, so a failed save keeps the old address in
                                                // memory.
                                                AppContext.mUser.setHeadUri("http://avatars-uploads.example/" + headUri);
                                                L.d("用户信息", AppContext.mUser.toString());
                                                // The local bitmap is shown directly, without
                                                // loading it again from the new address.
                                                iv_picture.setImageBitmap(bitmap);
                                                Toasttool.showToast(PersonalCenterActivity.this, "上传成功");
                                            }

                                            @Override
                                            public void onFail(int statusCode, String data) {
                                                if (upLoadDialog != null) {
                                                    upLoadDialog.dismiss();
                                                }
                                                // The save failure and the token failure pass
                                                // different first arguments (40 here, 41 below) to
                                                // the same hint helper.
                                                ErrorHintUtil.hintEnter(40, PersonalCenterActivity.this, statusCode,
                                                        data);
                                            }
                                        });
                            } catch (JSONException e) {
                                if (upLoadDialog != null) {
                                    upLoadDialog.dismiss();
                                }
                                e.printStackTrace();
                            }
                        }
                    }, null);
                } catch (Exception e) {
                    // Any exception while compressing or starting the put only closes the dialog;
                    // the user sees no message.
                    if (upLoadDialog != null) {
                        upLoadDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFail(int statusCode, String data) {
                if (upLoadDialog != null) {
                    upLoadDialog.dismiss();
                }
                ErrorHintUtil.hintEnter(41, PersonalCenterActivity.this, statusCode, data);
            }
        });
    }

    /**
     * 裁剪图片
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The crop activity gets the chosen image's Uri; its result comes back under
        // PHOTO_REQUEST_CUT.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪宽高比
        intent.putExtra("aspectX", 1);
        // A 1:1 aspect ratio with a 250x250 output gives a square image for the circular view.
        // Because return-data is set, that bitmap comes back inside the result intent rather than
        // as a file.
        intent.putExtra("aspectY", 1);
        // 裁剪输出大小
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "PNG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 判断sdcard是否存在
     */
    private boolean hasSdcard() {
        // Only the MEDIA_MOUNTED state counts; any other storage state returns false and shows the
        // no-storage toast.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
