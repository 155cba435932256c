/*
 * Wraps the private SharedPreferences file named by USER_PREFS, with a string getter and setter
 * for each key. The constructor opens the file and keeps a single editor that the setters reuse.
 * Each getter returns "" for a key never written, and each setter commits at once, writing
 * synchronously on the calling thread. The String fields hold key names, not values. getLastAMID
 * and setLastAMID carry the amid that SplashActivity sends and then updates.
 */
package zenralin.cozer.maker.Pickering;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    /**
     * File name passed to getSharedPreferences. Changing it starts from an empty file and leaves
     * old values unread.
     */
    public static final String USER_PREFS = "USER PREFS";

    /**
     * Public and non-final like the key fields, so callers can read or replace them directly.
     */
    public SharedPreferences appSharedPref;
    public SharedPreferences.Editor prefEditor;
    /**
     * Each field here is the key that one getter and setter pair uses. Changing a value orphans
     * data stored under the old key.
     */
    public String LastAMID = "AMID";
    public String lastpipId = "lastPIPID";
    public String setLastSCId = "setLastCategoryId";
    public String setLastStickerId = "setLastStickerId";
    public String LastPipCId = "setLastPipCId";
    public String Lastpipratingid = "Lastpipratingid";
    public String Lastsliderid = "sliderid";
    public String last_frameid = "last_frameid";
    public String last_maskid = "last_maskid";
    public String BCID = "BCID";
    public String BGMID = "BGMID";
    public String BMID = "BMID";
    public String BIT128 = "BIT128";
    public String PipId = "PipId";
    public String DownloadURL = "DownloadURL";
    public String ALLDataURL = "ALLDataURL";
    public String SelectedPipID = "SelectedPipID";
    public String currentNoOfImages = "currentNoOfImages";
    public String FileName = "FileName";
    public String FrameType = "FrameType";
    /**
     * "True" is the key, not a default: setIsFirstTimeLoading("false") stores "false" under the
     * key True, and the getter returns "" until then. Keys are case-sensitive, so isRatingDialog's
     * key "true" is a separate entry.
     */
    public String isFirstTimeLoading = "True";
    public String isMainActivityFlat = "isMainActivityFlat";
    public String isRatingDialog = "true";

    public String getcurrentNoOfImages() {
        return appSharedPref.getString(currentNoOfImages, "");
    }

    public void setcurrentNoOfImages(String _setcurrentNoOfImages) {
        // commit returns whether the write succeeded, and every setter here ignores that result.
        prefEditor.putString(currentNoOfImages, _setcurrentNoOfImages).commit();
    }

    public String getSelectedPipID() {
        return appSharedPref.getString(SelectedPipID, "");
    }

    public void setSelectedPipID(String _SelectedPipID) {
        prefEditor.putString(SelectedPipID, _SelectedPipID).commit();
    }

    public String getFileName() {
        return appSharedPref.getString(FileName, "");
    }

    public void setFileName(String _FileName) {
        prefEditor.putString(FileName, _FileName).commit();
    }

    public String getFrameType() {
        return appSharedPref.getString(FrameType, "");
    }

    public void setFrameType(String _FrameType) {
        prefEditor.putString(FrameType, _FrameType).commit();
    }

    public String getLast_frameid() {
        return appSharedPref.getString(last_frameid, "");
    }

    public void setLast_frameid(String _last_frameid) {
        prefEditor.putString(last_frameid, _last_frameid).commit();
    }

    public String getLast_maskid() {
        return appSharedPref.getString(last_maskid, "");
    }

    public void setLast_maskid(String _last_maskid) {
        prefEditor.putString(last_maskid, _last_maskid).commit();
    }

    public String getPipId() {
        return appSharedPref.getString(PipId, "");
    }

    public void setPipId(String _PipId) {
        prefEditor.putString(PipId, _PipId).commit();
    }

    /**
     * Returns "" until the first AppMaster batch commits. SplashActivity sends amid=0 for "" or a
     * single space.
     */
    public String getLastAMID() {
        return appSharedPref.getString(LastAMID, "");
    }

    /**
     * Called from a decode task's background thread, where the synchronous commit does not block
     * the UI.
     */
    public void setLastAMID(String _LastAMID) {
        prefEditor.putString(LastAMID, _LastAMID).commit();
    }

    public String getLastPipCId() {
        return appSharedPref.getString(LastPipCId, "");
    }

    public void setLastPipCId(String lastPipCId) {
        prefEditor.putString(LastPipCId, lastPipCId).commit();
    }

    public String getLastsliderid() {
        return appSharedPref.getString(Lastsliderid, "");
    }

    public void setLastsliderid(String lastsliderid) {
        prefEditor.putString(Lastsliderid, lastsliderid).commit();
    }

    public String getLastpipratingid() {
        return appSharedPref.getString(Lastpipratingid, "");
    }

    public void setLastpipratingid(String lastpipratingid) {
        prefEditor.putString(Lastpipratingid, lastpipratingid).commit();
    }

    public String getLastpipId() {
        return appSharedPref.getString(lastpipId, "");
    }

    public void setLastpipId(String _lastpipId) {
        prefEditor.putString(lastpipId, _lastpipId).commit();
    }

    public String getSetLastStickerId() {
        return appSharedPref.getString(setLastStickerId, "");
    }

    public void setSetLastStickerId(String _setLastStickerId) {
        prefEditor.putString(setLastStickerId, _setLastStickerId).commit();
    }

    public String getLastSCId() {
        return appSharedPref.getString(setLastSCId, "");
    }

    public void setLastSCId(String _setLastCategoryId) {
        prefEditor.putString(setLastSCId, _setLastCategoryId).commit();
    }

    public String getLastBCID() {
        return appSharedPref.getString(BCID, "");
    }

    public void setLastBCID(String _BCID) {
        prefEditor.putString(BCID, _BCID).commit();
    }

    public String getLastBGMID() {
        return appSharedPref.getString(BGMID, "");
    }

    public void setLastBGMID(String _BGMID) {
        prefEditor.putString(BGMID, _BGMID).commit();
    }

    public String getLastBMID() {
        return appSharedPref.getString(BMID, "");
    }

    public void setLastBMID(String _BMID) {
        prefEditor.putString(BMID, _BMID).commit();
    }

    public String getisMainActivityFlat() {
        return appSharedPref.getString(isMainActivityFlat, "");
    }

    public String getIsFirstTimeLoading() {
        return appSharedPref.getString(isFirstTimeLoading, "");
    }

    public void setIsFirstTimeLoading(String _isFirstTimeLoading) {
        prefEditor.putString(isFirstTimeLoading, _isFirstTimeLoading).commit();
    }

    public void setisMainActivityFlat(String _isMainActivityFlat) {
        prefEditor.putString(isMainActivityFlat, _isMainActivityFlat).commit();
    }

    public String getisRatingDialog() {
        return appSharedPref.getString(isRatingDialog, "");
    }

    public void setisRatingDialog(String _isRatingDialog) {
        prefEditor.putString(isRatingDialog, _isRatingDialog).commit();
    }

    public String getBIT128() {
        return appSharedPref.getString(BIT128, "");
    }

    public void setBIT128(String _BIT128) {
        prefEditor.putString(BIT128, _BIT128).commit();
    }

    /**
     * These keys are package-private, unlike the public ones above, but getPipName and
     * getThemeType use them in the same way.
     */
    String PipName = "PipName";

    String ThemeType = "ThemeType";

    /**
     * The editor is built once and shared, so puts from different setters land in one editor and
     * each commit writes all pending changes.
     */
    public AppPreferences(Context context) {

        appSharedPref = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        prefEditor = appSharedPref.edit();

    }

    public String getPipName() {
        return appSharedPref.getString(PipName, "");
    }

    public void setPipName(String _PipName) {
        prefEditor.putString(PipName, _PipName).commit();
    }

    public String getThemeType() {
        return appSharedPref.getString(ThemeType, "");
    }

    public void setThemeType(String _ThemeType) {
        prefEditor.putString(ThemeType, _ThemeType).commit();
    }
}
