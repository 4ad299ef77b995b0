package com.torlelix.oneline.model.bean;

import java.util.List;

/**
 * The level map, read from assets/gameData/map/map_data.txt and merged with the server's map
 * entries. Each entry is one map screen whose pathpoints are its levels, in level order.
 */
public class GameMapModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * mapid is one-based and matches the entry's position in data; type 0 is a bundled map,
         * any other type has its levels in a downloaded level pack named by levelid and levelurl.
         */
        private int mapid;
        private int type;
        private int width;
        private int height;
        private String levelid;
        private String levelurl;
        private List<PathpointsBean> pathpoints;

        public int getMapid() {
            return mapid;
        }

        public int getType() {
            return type;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getLevelid() {
            return levelid;
        }

        public String getLevelurl() {
            return levelurl;
        }

        public List<PathpointsBean> getPathpoints() {
            return pathpoints;
        }

        public static class PathpointsBean {
            private int level;
            private int x;
            private int y;
            private int conins;

            public int getLevel() {
                return level;
            }

            public int getX() {
                return x;
            }

            public int getY() {
                return y;
            }

            public int getConins() {
                return conins;
            }
        }
    }
}
