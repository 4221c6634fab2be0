/*
 * Callback set for a download, covering completion, two separate failure paths and progress
 * reports.
 */
package photo.collagemaker.shape.lib.GoogleDownloadServer;

public interface Downloaded {
    void onDownloaded();
    
    void onDownloadFailure();
    
    void onDownloadError();
    
    void onDownloadProgress(int currentPercent, int downloadedSize);
}
