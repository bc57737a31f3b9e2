package dormerix.ui;

import dormerix.graphics.Sprite;

// An arrow or plus/minus button; its direction tells which way it moves a value.
public class StatButton extends Button {
    /**
     * Stored for the button's users. It is 0 until setDirection is called.
     */
    private float direction;

    public StatButton(int x, int y, Sprite normal, Sprite selected, int action) {
        super(x, y, normal, selected, null, action);
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }
}
