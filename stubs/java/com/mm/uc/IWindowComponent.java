// Stand-in for the play-window SDK's component constants.
package com.mm.uc;

public interface IWindowComponent {
    enum FlashMode { Normal }
}
