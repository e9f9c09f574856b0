/*
 * Mutable holder for the result of LoginModel.getVersionCode: a new-release flag, a download
 * address, a release number and a release description, each with a plain getter and setter.
 */
package com.melrodex.sneakerhead.buisness.entrance.domain;

public class UpdateData {

    int newFlg;
    String downloadUrl;
    String releaseNo;
    String verDesc;

    public int getNewFlg() {
        return newFlg;
    }

    public void setNewFlg(int newFlg) {
        this.newFlg = newFlg;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getReleaseNo() {
        return releaseNo;
    }

    public void setReleaseNo(String releaseNo) {
        this.releaseNo = releaseNo;
    }

    public String getVerDesc() {
        return verDesc;
    }

    public void setVerDesc(String verDesc) {
        this.verDesc = verDesc;
    }


}
