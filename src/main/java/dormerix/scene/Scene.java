package dormerix.scene;

// A scene the engine loads in steps and then runs: update() once when made, unload() before loading,
// load() once per loading step, enter() to start, tick() each frame, exit() to draw it.
public abstract class Scene {
    /**
     * Called once right after construction, as Engine.startGame does with GameState.
     */
    public abstract int update();

    public abstract int unload();

    public abstract int load(String name);

    public abstract int enter();

    public abstract void tick(long elapsed);

    public abstract void exit();
}
