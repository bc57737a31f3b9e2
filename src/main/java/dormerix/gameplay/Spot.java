package dormerix.gameplay;

public final class Spot {
    float posX;
    float posY;
    Tank link;
    Shot state;

    public final void addShot(Shot sh) {
        this.link = null;
        this.state = sh;
    }
}
