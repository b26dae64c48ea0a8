package com.bluejamesbond.text;

public final class R {
    public static final class attr {
        public static final int documentView_antialias = 2130968750;
        public static final int documentView_cacheConfig = 2130968751;
        public static final int documentView_disallowInterceptTouch = 2130968752;
        public static final int documentView_fadeInAnimationStepDelay = 2130968753;
        public static final int documentView_fadeInDuration = 2130968754;
        public static final int documentView_hyphen = 2130968755;
        public static final int documentView_insetPadding = 2130968756;
        public static final int documentView_insetPaddingBottom = 2130968757;
        public static final int documentView_insetPaddingLeft = 2130968758;
        public static final int documentView_insetPaddingRight = 2130968759;
        public static final int documentView_insetPaddingTop = 2130968760;
        public static final int documentView_lineHeightMultiplier = 2130968761;
        public static final int documentView_maxLines = 2130968762;
        public static final int documentView_offsetX = 2130968763;
        public static final int documentView_offsetY = 2130968764;
        public static final int documentView_progressBar = 2130968765;
        public static final int documentView_reverse = 2130968766;
        public static final int documentView_text = 2130968767;
        public static final int documentView_textAlignment = 2130968768;
        public static final int documentView_textColor = 2130968769;
        public static final int documentView_textFormat = 2130968770;
        public static final int documentView_textSize = 2130968771;
        public static final int documentView_textStyle = 2130968772;
        public static final int documentView_textSubPixel = 2130968773;
        public static final int documentView_textTypefacePath = 2130968774;
        public static final int documentView_wordSpacingMultiplier = 2130968775;
    }

    public static final class id {
        public static final int auto_quality = 2131296312;
        public static final int bold = 2131296321;
        public static final int center = 2131296355;
        public static final int formatted = 2131296428;
        public static final int grayscale = 2131296433;
        public static final int high_quality = 2131296437;
        public static final int justified = 2131296488;
        public static final int left = 2131296492;
        public static final int low_quality = 2131296508;
        public static final int no_cache = 2131296550;
        public static final int plain = 2131296573;
        public static final int right = 2131296587;
        public static final int strikeThru = 2131296640;
        public static final int underline = 2131296702;
    }

    public static final class styleable {
        public static final int DocumentView_documentView_antialias = 0;
        public static final int DocumentView_documentView_cacheConfig = 1;
        public static final int DocumentView_documentView_disallowInterceptTouch = 2;
        public static final int DocumentView_documentView_fadeInAnimationStepDelay = 3;
        public static final int DocumentView_documentView_fadeInDuration = 4;
        public static final int DocumentView_documentView_hyphen = 5;
        public static final int DocumentView_documentView_insetPadding = 6;
        public static final int DocumentView_documentView_insetPaddingBottom = 7;
        public static final int DocumentView_documentView_insetPaddingLeft = 8;
        public static final int DocumentView_documentView_insetPaddingRight = 9;
        public static final int DocumentView_documentView_insetPaddingTop = 10;
        public static final int DocumentView_documentView_lineHeightMultiplier = 11;
        public static final int DocumentView_documentView_maxLines = 12;
        public static final int DocumentView_documentView_offsetX = 13;
        public static final int DocumentView_documentView_offsetY = 14;
        public static final int DocumentView_documentView_progressBar = 15;
        public static final int DocumentView_documentView_reverse = 16;
        public static final int DocumentView_documentView_text = 17;
        public static final int DocumentView_documentView_textAlignment = 18;
        public static final int DocumentView_documentView_textColor = 19;
        public static final int DocumentView_documentView_textFormat = 20;
        public static final int DocumentView_documentView_textSize = 21;
        public static final int DocumentView_documentView_textStyle = 22;
        public static final int DocumentView_documentView_textSubPixel = 23;
        public static final int DocumentView_documentView_textTypefacePath = 24;
        public static final int DocumentView_documentView_wordSpacingMultiplier = 25;
        public static final int[] DocumentView = new int[]{R.attr.documentView_antialias, R.attr.documentView_cacheConfig, R.attr.documentView_disallowInterceptTouch, R.attr.documentView_fadeInAnimationStepDelay, R.attr.documentView_fadeInDuration, R.attr.documentView_hyphen, R.attr.documentView_insetPadding, R.attr.documentView_insetPaddingBottom, R.attr.documentView_insetPaddingLeft, R.attr.documentView_insetPaddingRight, R.attr.documentView_insetPaddingTop, R.attr.documentView_lineHeightMultiplier, R.attr.documentView_maxLines, R.attr.documentView_offsetX, R.attr.documentView_offsetY, R.attr.documentView_progressBar, R.attr.documentView_reverse, R.attr.documentView_text, R.attr.documentView_textAlignment, R.attr.documentView_textColor, R.attr.documentView_textFormat, R.attr.documentView_textSize, R.attr.documentView_textStyle, R.attr.documentView_textSubPixel, R.attr.documentView_textTypefacePath, R.attr.documentView_wordSpacingMultiplier};
    }
}
