// Stand-in for Album 2.x (com.yanzhenjie:album), whose runtime the registry does not serve: the result callback.
package com.yanzhenjie.album;

public interface Action<T> {

    void onAction(int requestCode, T result);
}
