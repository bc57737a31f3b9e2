/*
 * Loads the shared menu pictures into static fields that screens read directly. Each load call
 * gives one Sprite, and chained assignments hand that same object to several names, so okNormal,
 * softOk and okButton are one picture. The fields stay null until init() runs, so it must precede
 * any screen that draws them. Calling it again loads fresh sprites, while buttons built earlier
 * keep the old ones.
 */
package dormerix.system;

import dormerix.graphics.ImageLoader;
import dormerix.graphics.Sprite;

// The menu art shared by the screens; several names stand for one picture.
public final class MenuImages {
    public static Sprite background;
    public static Sprite okNormal, okSelected, softOk, softOkSelected, okButton, okButtonSelected;
    public static Sprite backNormal, backSelected, backImage, backSelectedImage, softBack, softBackSelected;
    public static Sprite footerImage, footerSelectedImage, softCancel, softCancelSelected;
    public static Sprite nextNormal, nextSelected, replayNormal, replaySelected, pauseKey, pauseKeySelected;
    public static Sprite arrowLeftNormal, arrowLeftSelected, arrowLeftImage, arrowLeftSelectedImage, arrowLeft;
    public static Sprite arrowRightNormal, arrowRightSelected, arrowRightImage, arrowRightSelectedImage, arrowRight;
    public static Sprite arrowUpImage, arrowDownImage, bottomBar;
    public static Sprite scrollUpImage, scrollUpSelectedImage, scrollDownImage, scrollDownSelectedImage;
    public static Sprite decreaseImage, minusImage, increaseImage, plusImage;

    public static void init() {
        // Twenty-five files are loaded in all; every other field is an alias of one of them.
        background = ImageLoader.load("/menu_bg.png");
        okNormal = softOk = okButton = ImageLoader.load("/sb_ok.png");
        okSelected = softOkSelected = okButtonSelected = ImageLoader.load("/sb_ok_s.png");
        // The back picture also serves as footerImage, so the footer and the back key look the
        // same.
        backNormal = backImage = softBack = footerImage = ImageLoader.load("/sb_back.png");
        backSelected = backSelectedImage = softBackSelected = footerSelectedImage = ImageLoader.load("/sb_back_s.png");
        softCancel = ImageLoader.load("/sb_cancel.png");
        softCancelSelected = ImageLoader.load("/sb_cancel_s.png");
        nextNormal = ImageLoader.load("/sb_next.png");
        nextSelected = ImageLoader.load("/sb_next_s.png");
        replayNormal = ImageLoader.load("/sb_replay.png");
        replaySelected = ImageLoader.load("/sb_replay_s.png");
        pauseKey = ImageLoader.load("/sb_pause.png");
        pauseKeySelected = ImageLoader.load("/sb_pause_s.png");
        arrowLeftNormal = arrowLeftImage = arrowLeft = ImageLoader.load("/arrow_left.png");
        arrowLeftSelected = arrowLeftSelectedImage = ImageLoader.load("/arrow_left_s.png");
        arrowRightNormal = arrowRightImage = arrowRight = ImageLoader.load("/arrow_right.png");
        arrowRightSelected = arrowRightSelectedImage = ImageLoader.load("/arrow_right_s.png");
        arrowUpImage = ImageLoader.load("/arrow_up.png");
        arrowDownImage = ImageLoader.load("/arrow_down.png");
        scrollUpImage = ImageLoader.load("/scroll_up.png");
        scrollUpSelectedImage = ImageLoader.load("/scroll_up_s.png");
        // bottomBar shares the scroll-down picture rather than having a file of its own.
        scrollDownImage = bottomBar = ImageLoader.load("/scroll_down.png");
        scrollDownSelectedImage = ImageLoader.load("/scroll_down_s.png");
        // decrease and minus, like increase and plus, are two names for one picture.
        decreaseImage = minusImage = ImageLoader.load("/minus.png");
        increaseImage = plusImage = ImageLoader.load("/plus.png");
    }
}
