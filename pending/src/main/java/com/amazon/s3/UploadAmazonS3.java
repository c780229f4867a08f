/*
 * Wraps one shared AmazonS3Client and TransferUtility, built lazily by getInstance once a
 * non-blank BUCKET_NAME exists, and reads the bucket and key values once when the class loads.
 * uploadData and downloadData hand a bucket, key and file to the TransferUtility and relay its
 * TransferListener events to an UploadCallBack. delete and uploadObject run on a new thread
 * against the stored bucket, and they return without telling the caller the outcome.
 * isKeyExistInBucket runs synchronously and returns null on blank setup or on any exception.
 */
package com.amazon.s3;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.util.StringUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.UbuyApplication;
import com.app.mazade.ubuy.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class UploadAmazonS3 {
    private static final Regions AMAZON_REGION = Regions.EU_WEST_1;
    public static String BUCKET_NAME = null;
    public static String API_KEY = null;
    public static String API_SECRET_KEY = null;
    public static String filenameMd5 = "";
    private static UploadAmazonS3 uploadAmazonS3;

    static {
        // Runs once when the class loads, before the first getInstance, so the constructor already
        // sees these values; each is read by name ("bucket", "api_key", "secret_key") through
        // PreferenceConnector.V.
        UploadAmazonS3.BUCKET_NAME = null;
        UploadAmazonS3.API_KEY = null;
        UploadAmazonS3.API_SECRET_KEY = null;
        UploadAmazonS3.filenameMd5 = "";
        UploadAmazonS3.BUCKET_NAME = PreferenceConnector.V(UbuyApplication.a(), "bucket", "");
        UploadAmazonS3.API_KEY = PreferenceConnector.V(UbuyApplication.a(), "api_key", "");
        UploadAmazonS3.API_SECRET_KEY = PreferenceConnector.V(UbuyApplication.a(), "secret_key", "");
    }

    private AmazonS3Client s3Client;
    private TransferUtility transferUtility;

    /**
     * With a null or blank bucket, both s3Client and transferUtility stay null, and every
     * operation then returns early or reports an error. BUCKET_NAME is public, so getInstance
     * retries the setup once it becomes non-blank.
     */
    private UploadAmazonS3(Context context) {
        if (UploadAmazonS3.BUCKET_NAME == null || UploadAmazonS3.BUCKET_NAME.trim().length() == 0) {
            return;
        }
        this.s3Client = this.getS3Client(context);
        this.transferUtility = this.getTransferUtility(context, this.s3Client);
    }

    /**
     * Returns the name from its last dot onward, dot included: "photo.tar.gz" gives ".gz", "notes"
     * gives "", and ".bashrc" gives the whole name.
     */
    private String getFileExtension(File file) {
        String fileName = file.getName();
        int lastDot = fileName.lastIndexOf(".");
        if (lastDot == -1) {
            return "";
        }
        String extension = fileName.substring(lastDot);

        return extension;

    }

    /**
     * Keeps a single instance and never replaces it; if it was built while the bucket was blank,
     * later calls fill in its client once a bucket is set.
     */
    public static UploadAmazonS3 getInstance(Context context) {
        if (UploadAmazonS3.uploadAmazonS3 == null) {
            UploadAmazonS3.uploadAmazonS3 = new UploadAmazonS3(context);
        } else if (UploadAmazonS3.uploadAmazonS3.getS3Client() == null) {
            if (UploadAmazonS3.BUCKET_NAME != null && UploadAmazonS3.BUCKET_NAME.trim().length() > 0) {
                UploadAmazonS3.uploadAmazonS3.getS3ClientWithCreate(context);
            }
        }
        return UploadAmazonS3.uploadAmazonS3;
    }

    /**
     * Builds the utility at most once, with the application context; after that the s3Client
     * argument is ignored.
     */
    private TransferUtility getTransferUtility(Context context, AmazonS3Client s3Client) {
        if (transferUtility == null) {
            transferUtility = new TransferUtility(s3Client, context.getApplicationContext());
        }
        return transferUtility;
    }

    private AmazonS3Client getS3Client(Context context) {
        if (s3Client == null) {
            // The client is created once and then reused; the setting values passed here are not
            // interpreted further in this class.
            ClientConfiguration clientConfiguration = new ClientConfiguration().r(0).p(30 * 1000).s(30 * 1000).q(true);
            s3Client = new AmazonS3Client(new AWSCredentials() {
                @Override
                public String getAWSAccessKeyId() {
                    // Reads the static fields on every call, so later changes to the keys are
                    // picked up; replace drops every "Ubuy_", so "Ubuy_ABC" becomes "ABC".
                    return UploadAmazonS3.API_KEY.replace("Ubuy_", "");
                }

                @Override
                public String getAWSSecretKey() {
                    return UploadAmazonS3.API_SECRET_KEY.replace("Ubuy_", "");
                }
            }, clientConfiguration);
            s3Client.w(Region.e(AMAZON_REGION));
        }
        return s3Client;
    }

    /**
     * Returns silently on a missing client, null key or blank bucket; the work runs on its own
     * thread, and its exceptions go to ExceptionUtils.a instead of to the caller.
     */
    public void delete(final String key) {
        if (s3Client == null || key == null) {
            return;
        }
        if (UploadAmazonS3.BUCKET_NAME == null || UploadAmazonS3.BUCKET_NAME.trim().length() == 0) {
            return;
        }
        Thread deleteObject = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UploadAmazonS3.this.getS3Client().L(BUCKET_NAME.replace("Ubuy_", ""), key);
                } catch (Exception e) {
                    ExceptionUtils.a(e);
                }
            }
        });
        try {
            deleteObject.start();
        } catch (Exception e) {
            ExceptionUtils.a(e);
        }
    }

    /**
     * Unlike delete and uploadObject, this uses the caller's bucket name as given, without
     * removing "Ubuy_".
     */
    public void uploadData(final String bucketname, final File file, final UploadCallBack callBack) {
        if (transferUtility == null || file == null) {
            callBack.error("Amamzones3 is not intialize or File is empty !");
            return;
        }
        final String fileExt = getFileExtension(file);
        String filename = file.getName();
        // The regex removes only a final dot with at least one non-dot character after it:
        // "photo.jpg" becomes "photo", while "photo." stays unchanged and getFileExtension still
        // adds ".".
        filename = filename.replaceFirst("[.][^.]+$", "");

        final String uploadKey = Utils.t(filename) + fileExt;
        // The static field keeps only the key of the most recent call, so overlapping uploads
        // overwrite it.
        filenameMd5 = uploadKey;
        TransferObserver observer = transferUtility.i(bucketname,
                uploadKey, file);
        observer.e(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {

                if (state.equals(TransferState.COMPLETED)) {
                    // Only COMPLETED triggers success; for bucket "b" and key "abc.jpg" the
                    // callback gets "b/abc.jpg".
                    callBack.success(bucketname + "/" + uploadKey);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                // Float division keeps the fraction before scaling: 512 of 2048 bytes gives 0.25 *
                // 100 = 25; with 0 of 0, NaN casts to 0.
                int percentage = (int) ((float) bytesCurrent / bytesTotal * 100);
                callBack.onProgress(percentage);
            }

            @Override
            public void onError(int id, Exception ex) {
                callBack.error(id + ":" + ex.toString());
            }

        });
    }

    public void downloadData(String bucketname, String key, final File file, final UploadCallBack callBack) {
        if (transferUtility == null) {
            callBack.error("Amamzones3 is not intialize !");
            return;
        }
        TransferObserver observer = transferUtility.d(bucketname,
                key, file);
        observer.e(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (TransferState.COMPLETED == state) {
                    // The callback gets a message with the absolute path, not a bare path.
                    callBack.success("Downloaded " + file.getAbsolutePath());
                }
            }

            @Override
            public void onError(int id, Exception ex) {
                // getMessage can be null, so the callback may receive null.
                callBack.error(ex.getMessage());
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                int percentage = (int) ((float) bytesCurrent / bytesTotal * 100.0F);
                callBack.onProgress(percentage);
            }

        });
    }

    public AmazonS3Client getS3Client() {
        return s3Client;
    }

    /**
     * With a blank bucket it returns null and leaves the existing fields untouched; otherwise it
     * reuses or creates both objects.
     */
    public AmazonS3Client getS3ClientWithCreate(Context context) {

        if (UploadAmazonS3.BUCKET_NAME == null || UploadAmazonS3.BUCKET_NAME.trim().length() == 0) {
            return null;
        }
        s3Client = this.getS3Client(context);
        transferUtility = this.getTransferUtility(context, this.s3Client);
        return s3Client;
    }

    public void uploadObject(final String key, final String content) {
        if (s3Client == null || key == null) {
            return;
        }
        if (UploadAmazonS3.BUCKET_NAME == null || UploadAmazonS3.BUCKET_NAME.trim().length() == 0) {
            return;
        }
        Thread uploadObject = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // A null content throws inside the thread and reaches the catch below, so
                    // nothing is sent.
                    byte[] contentAsBytes = content.getBytes(StringUtils.a);
                    java.io.ByteArrayInputStream contentsAsStream = new ByteArrayInputStream(contentAsBytes);
                    ObjectMetadata md = new ObjectMetadata();
                    md.M("text/plain");
                    md.K(contentAsBytes.length);

                    getS3Client().f(new PutObjectRequest(BUCKET_NAME.replace("Ubuy_", ""), key, contentsAsStream, md));
                } catch (Exception e) {
                    ExceptionUtils.a(e);
                }
            }
        });
        try {
            uploadObject.start();
        } catch (Exception e) {
            ExceptionUtils.a(e);
        }
    }

    /**
     * Runs on the calling thread; the request gets timeStamp moved back by hour hours, so a 12:00
     * timestamp with hour 3 gives 09:00.
     */
    public S3Object isKeyExistInBucket(final String key, Date timeStamp, int hour) {
        if (s3Client == null || key == null) {
            return null;
        }
        if (UploadAmazonS3.BUCKET_NAME == null || UploadAmazonS3.BUCKET_NAME.trim().length() == 0) {
            return null;
        }
        try {

            Calendar cal = Calendar.getInstance();
            cal.setTime(timeStamp);
            cal.add(Calendar.HOUR, 1 * (-1 * hour));
            cal.setTimeZone(TimeZone.getTimeZone("UTC"));

            GetObjectRequest request = new GetObjectRequest(BUCKET_NAME.replace("Ubuy_", ""), key);
            request.x(cal.getTime());

            S3Object s3Objects = s3Client.c(request);

            return s3Objects;
        } catch (Exception e) {

        }
        // Reached on any exception from building or sending the request, so null means either
        // absent setup or a failed call.
        return null;
    }

    /**
     * Each method is called from TransferListener events; success receives the "bucket/key" or
     * "Downloaded" text, and onProgress a whole percentage.
     */
    public interface UploadCallBack {
        void success(String filePath);

        void error(String error);

        void onProgress(int percentage);

    }
}
