package com.torlelix.oneline.model.bean;

import java.util.List;

/**
 * One level: the board size, its points, its lines and the solution path that hints show, in
 * level coordinates.
 */
public class GameLevelDataModel {

    private int width;
    private int height;
    private List<PointsBean> points;
    private List<LinesBean> lines;
    private List<PointsBean> answer;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public List<PointsBean> getPoints() {
        return points;
    }

    public List<LinesBean> getLines() {
        return lines;
    }

    public List<PointsBean> getAnswer() {
        return answer;
    }

    public static class PointsBean {
        private int x;
        private int y;

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }

    /**
     * type is one of LineDirectionModelType's values.
     */
    public static class LinesBean {
        private PointsBean beginpoint;
        private PointsBean endpoint;
        private int type;

        public PointsBean getBeginpoint() {
            return beginpoint;
        }

        public PointsBean getEndpoint() {
            return endpoint;
        }

        public int getType() {
            return type;
        }
    }
}
