/*
 * Holds an integer ID and a list of GameMapModel.DataBean entries in ext. Both are stored by
 * reference through plain getters and setters with no checks.
 */
package com.torlelix.oneline.model.bean;

import java.util.List;

public class ResposeServiceDataDecryptBean {

    private int ID;
    private List<GameMapModel.DataBean> ext;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setExt(List<GameMapModel.DataBean> ext) {
        this.ext = ext;
    }

    public List<GameMapModel.DataBean> getExt() {
        return ext;
    }

}
