/*
 * Handles the JPEG bytes from a camera capture. It restarts the preview, decodes and rotates the
 * image, optionally crops it square, and saves it under Pictures/<name_save>, either through
 * GPUImage with its filter or through a background task. Once a save reports its Uri, onFileSaved
 * copies the file into DCIM/Camera, removes the original after a whole copy, asks the media
 * scanner to index the copy, notifies the listener and shows the copy in the thumbnail. Live
 * preview rendering is switched to on-demand while a save is pending and back to continuous when
 * it ends. The fileName field links a capture to its save callback, so it names whichever capture
 * set it last.
 */
package com.ralviria.hdcamera.ultils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralviria.hdcamera.MainCameraActivity;
import com.ralviria.hdcamera.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class PictureSaver implements Camera.PictureCallback {
    private final Context context;
    /**
     * Angle in degrees applied to the decoded image; 0 skips the rotation copy.
     */
    private int rotation;
    private ImageView thumbnail;
    private GPUImage gpuImage;
    private SharedPreferences prefs;
    /**
     * Only 0 is tested for; every other value takes the second branch of onPictureTaken.
     */
    private int saveMode=0;

    /**
     * Applied by createBitmap to the square crop before it is saved.
     */
    private Matrix transform;
    private String fileName;
    /**
     * Told once the file has been handled, and only when it is not null.
     */
    private final MainCameraActivity.CaptureCallback listener;
    private boolean cropSquare;
    /**
     * Top edge, in pixels, of the square crop, capped so the square stays inside the image.
     */
    private int cropOffset;
    /**
     * The working image, replaced as it is rotated and then cropped.
     */
    private Bitmap bitmap;


    public PictureSaver(Context context, GPUImage gpuImage, int rotation, ImageView thumbnail, SharedPreferences prefs, int saveMode, int cropOffset, Matrix transform, boolean cropSquare,
                        MainCameraActivity.CaptureCallback listener) {
        this.context = context;
        this.gpuImage = gpuImage;
        this.rotation=rotation;
        this.thumbnail = thumbnail;
        this.prefs = prefs;
        this.saveMode = saveMode;
        this.cropOffset = cropOffset;
        this.cropSquare = cropSquare;
        this.transform = transform;
        this.listener = listener;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // takePicture stops the camera preview, so it is restarted here before the slow decode and
        // save steps.
        camera.startPreview();
        // Both branches decode the same bytes and turn them the same way; they differ only in how
        // angles of 270 and above are written.
        if (prefs.getBoolean("save_with_filter", false)) {
             bitmap = decodeRotated(rotation, data);
        } else {
             bitmap = decodeAndRotate(rotation, data);
        }

        if (saveMode == 0) {
            if (cropSquare) {
                int size;
                // The square side is the shorter edge, e.g. 3000x4000 gives 3000; cropOffset is cut
                // down where it and that side would pass the height, as in a sideways shot.
                if (bitmap.getHeight() > bitmap.getWidth()) {
                    size = bitmap.getWidth();
                } else {
                    size = bitmap.getHeight();
                }
                // e.g. 3000x4000 with cropOffset 500 takes rows 500 to 3499, and cropOffset 1500
                // is capped at 1000. The transform is applied to the cut square with filtering,
                // and a negative cropOffset makes createBitmap throw.
                bitmap = Bitmap.createBitmap(bitmap, 0, Math.min(cropOffset, bitmap.getHeight() - size), size, size, transform, true);
            }
            // Rendering stays on-demand until onFileSaved switches it back, so a save that never
            // reports leaves the live preview on-demand.
            MainCameraActivity.cameraPreview.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

            // e.g. a capture at millisecond t is named <name_save>t and saved as <name_save>t.jpg,
            // so two captures in the same millisecond share a name.
            fileName = context.getResources().getString(R.string.name_save) + System.currentTimeMillis();
            if (prefs.getBoolean("save_with_filter", false)) {
                // GPUImage runs the bitmap through its current filter, writes it to
                // Pictures/<name_save> and then calls filterCallback with the saved file's Uri.
                gpuImage.saveToPictures(bitmap, context.getResources().getString(R.string.name_save), fileName + ".jpg", filterCallback);
            } else {
                // The unfiltered bitmap is written off the UI thread to the same folder GPUImage
                // uses, so onFileSaved finds either file in one place.
                new SaveBitmapTask(bitmap, context.getResources().getString(R.string.name_save), fileName + ".jpg", filterCallback).execute();
            }
        } else {
            if (cropSquare) {
                int size;
                if (bitmap.getHeight() > bitmap.getWidth()) {
                    size = bitmap.getWidth();
                } else {
                    size = bitmap.getHeight();
                }
                // A sideways 4000x3000 image gives size 3000, and height minus size is 0, so the
                // square starts at the top whatever cropOffset is.
                bitmap = Bitmap.createBitmap(bitmap, 0, Math.min(cropOffset, bitmap.getHeight() - size), size, size, transform, true);
            }

            MainCameraActivity.cameraPreview.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

            fileName = context.getResources().getString(R.string.name_save) + System.currentTimeMillis();
            if (prefs.getBoolean("save_with_filter", false)) {
                gpuImage.saveToPictures(bitmap, context.getResources().getString(R.string.name_save), fileName + ".jpg", filterCallback);
            } else {
                new SaveBitmapTask(bitmap, context.getResources().getString(R.string.name_save), fileName + ".jpg", filterCallback).execute();
            }
        }
    }

    /**
     * Angles below 270 rotate clockwise; 270 and above rotate by the same turn written
     * anticlockwise, so 270 becomes -90.
     */
    private Bitmap decodeRotated(int orientation, byte[] data) {
        Bitmap bmp = BitmapDecoder.decode(context, data);
        // Skipping angle 0 avoids copying the bitmap when nothing turns.
        if (orientation != 0) {
            Matrix matrix = new Matrix();
            if (orientation < 270) {
                matrix.postRotate(orientation);
            } else {
                matrix.postRotate(orientation - 360);
            }
            Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
            bmp.recycle();
            bmp = rotated;
        }
        return bmp;
    }

    /**
     * Rotates clockwise by the full angle, e.g. 90 turns a 4000x3000 image into 3000x4000. An
     * angle of 270 gives the same picture as decodeRotated's -90.
     */
    private Bitmap decodeAndRotate(int orientation, byte[] data) {
        Bitmap bmp = BitmapDecoder.decode(context, data);
        if (orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
            bmp.recycle();
            bmp = rotated;
        }
        return bmp;
    }

    /**
     * Both save paths share this listener. It runs after the save and reads fileName at that
     * moment, not when the capture began.
     */
    private GPUImage.OnPictureSavedListener filterCallback = new GPUImage.OnPictureSavedListener() {
        @Override
        public void onPictureSaved(Uri uri) {
            onFileSaved(fileName, uri);
        }
    };

    /**
     * Runs once the saved file has a Uri. The order matters: copy first, delete the original only
     * once the copy result is known, scan, then tell the listener and load the thumbnail from the
     * copy.
     */
    private void onFileSaved(String name, Uri uri) {
        // Undoes the on-demand render mode set in onPictureTaken.
        MainCameraActivity.cameraPreview.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        File cameraDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/");
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        // copiedFile names the copy in DCIM/Camera and must match the destination copyFile builds
        // from destPath plus jpgName.
        File copiedFile = new File(cameraDir, "/" + name + ".jpg");
        File savedDir = new File(picturesDir, "/" + context.getResources().getString(R.string.name_save));
        String sourcePath = savedDir.getPath();
        String jpgName = "/" + name + ".jpg";
        String destPath = cameraDir.getPath() + "/";
        // e.g. name X copies Pictures/<name_save>/X.jpg to DCIM/Camera/X.jpg.
        boolean copied = copyFile(sourcePath, jpgName, destPath);
        // Only before Android Q does this add a MediaStore row whose DATA column points at the
        // copy.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) insertImage(context.getContentResolver(), "jpg", copiedFile);

        // The original is deleted only after a whole copy, so a failed copy keeps it in
        // Pictures/<name_save>.
        if (copied) FilterUtils.deleteAndScan(context, getPathFromUri(uri));

        // Before KitKat, a mounted broadcast rescans the whole external storage. From KitKat on,
        // only the copied file is scanned, and the scan's completion is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } else {
            MediaScannerConnection.scanFile(context, new String[]{copiedFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                }
            });

        }
        if (listener != null) {
            listener.onCaptureComplete();
        }
        // The path built here is the same file as copiedFile, so the thumbnail shows the DCIM
        // copy, centre-cropped with a fade.
        Glide.with(context).load(cameraDir.getAbsolutePath()+"/"+name+".jpg").centerCrop().crossFade().into(thumbnail);

    }

    /**
     * Queries the Uri with no projection and reads the DATA column of the first row. When the
     * resolver returns no cursor, the Uri's own path is used.
     */
    public String getPathFromUri(Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(idx);
            cursor.close();
            return path;
        }
    }

    /**
     * Builds a row with a fixed title and display name, the MIME type "image/" plus the extension
     * (e.g. "jpg" gives "image/jpg"), current time stamps and the file's path. It returns the new
     * row's Uri from the resolver.
     */
    public Uri insertImage(ContentResolver cr,  String extension, File f) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "player");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "player");
        values.put(MediaStore.Images.Media.DESCRIPTION, "");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + extension);
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATA, f.toString());
        return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Writes the unfiltered bitmap off the UI thread and reports through the same listener type
     * GPUImage uses, so onFileSaved handles both paths alike.
     */
    private class SaveBitmapTask extends AsyncTask<Void, Void, Void> {
        /**
         * Built with the task, so it posts to the Looper of the thread that creates the task in
         * onPictureTaken, and that thread needs a Looper.
         */
        private final Handler handler = new Handler();
        private final Bitmap bitmap;
        private final String folderName;
        private final String fileName;
        private final GPUImage.OnPictureSavedListener callback;

        public SaveBitmapTask(Bitmap bitmap, String folderName, String fileName, GPUImage.OnPictureSavedListener callback) {
            this.bitmap = bitmap;
            this.folderName = folderName;
            this.fileName = fileName;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... params) {
            writeJpeg(folderName, fileName, bitmap);
            return null;
        }

        private void writeJpeg(String folder, String fileName, Bitmap bitmap) {
            // e.g. folder N and file X.jpg give Pictures/N/X.jpg, and mkdirs creates N when it is
            // missing.
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File file = new File(path, folder + "/" + fileName);
            try {
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                // Compresses at JPEG quality 80 of 100. The stream is closed before the scan, so
                // the scanner sees the finished file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
                // The callback fires only after the scan, so onFileSaved never runs if the file
                // could not be written or the scan yields nothing.
                MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, final Uri uri) {
                                if (callback != null) {
                                    // The scanner reports on its own thread, so the callback is
                                    // posted through handler instead of being run directly.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onPictureSaved(uri);
                                        }
                                    });

                                }
                            }
                        });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Every failed step is logged and the target folder rescanned; the remaining steps still run.
    // Returns whether the whole file was copied.
    private boolean copyFile(String inputPath, String inputFile, String outputPath) {
        InputStream in = null;
        OutputStream out = null;
        boolean copied = false;
        try {
            File dir = new File(outputPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            in = new FileInputStream(inputPath + inputFile);
            try {
                out = new FileOutputStream(outputPath + inputFile);
                try {
                    // Copies in 1024-byte chunks: a 2500-byte file takes reads of 1024, 1024 and
                    // 452, then -1 ends the loop.
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = in.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        out.write(buffer, 0, read);
                    }
                    in.close();
                    in = null;
                } catch (FileNotFoundException e) {
                    Log.e("tag", e.getMessage());
                    scanFile(outputPath);
                } catch (Exception e) {
                    Log.e("tag", e.getMessage());
                    scanFile(outputPath);
                }
            } catch (FileNotFoundException e) {
                Log.e("tag", e.getMessage());
                scanFile(outputPath);
            } catch (Exception e) {
                Log.e("tag", e.getMessage());
                scanFile(outputPath);
            }
            // If the output never opened, out is null and flush throws, so the catch below leaves
            // copied false.
            try {
                out.flush();
                out.close();
                out = null;
                // The input is closed only after the whole loop has run.
                copied = in == null;
            } catch (FileNotFoundException e) {
                Log.e("tag", e.getMessage());
                scanFile(outputPath);
            } catch (Exception e) {
                Log.e("tag", e.getMessage());
                scanFile(outputPath);
            }
        }catch (FileNotFoundException e) {
            Log.e("tag", e.getMessage());
            scanFile(outputPath);
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
            scanFile(outputPath);
        }
        // The input left open by a failed step is closed here.
        try {
            if (in != null) in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The output folder is scanned again on every exit, success included.
        scanFile(outputPath);
        return copied;
    }

    /**
     * Asks the media scanner to index path; the completion only logs.
     */
    private void scanFile(String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Log.i("TAG", "Finished scanning " + path);
            }
        });
    }

}
