// Stand-in for TakePhoto 4.x, which the registry does not serve: asked before each pick whether it may run now.
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {
    /** WAIT holds the call back; any other answer lets it run. */
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
