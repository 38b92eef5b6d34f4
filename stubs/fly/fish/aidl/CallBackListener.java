// Stand-in for the fly.fish channel SDK's launch callback, which no registry serves.
package fly.fish.aidl;

public interface CallBackListener {
    void callback(int result, boolean hasExit);
}
