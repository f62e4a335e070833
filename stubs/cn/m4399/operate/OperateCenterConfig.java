/*
 * Stand-in for the 4399 OperateCenter SDK's config (a sign-in and billing service, not rebuilt):
 * only the game key is kept.
 */
package cn.m4399.operate;

import android.content.Context;

public class OperateCenterConfig {

    public enum PopLogoStyle { POPLOGOSTYLE_ONE }

    public enum PopWinPosition { POS_LEFT }

    String gameKey;

    public static class Builder {

        private final OperateCenterConfig config = new OperateCenterConfig();

        public Builder(Context context) { }

        /**
         * In this stub, this setter and the three after it ignore their argument and only return
         * the builder.
         */
        public Builder setDebugEnabled(boolean debugEnabled) { return this; }

        public Builder setOrientation(int orientation) { return this; }

        public Builder setPopLogoStyle(PopLogoStyle style) { return this; }

        public Builder setPopWinPosition(PopWinPosition position) { return this; }

        public Builder setSupportExcess(boolean supportExcess) { return this; }

        public Builder setGameKey(String gameKey) {
            config.gameKey = gameKey;
            return this;
        }

        public OperateCenterConfig build() { return config; }
    }
}
