package com.fendeza.numbersfisher;

public interface IAsyncCallback {
    // These are the methods that the caller needs to define
    // and implement inside itself.
    public void workToDo();
    
    public void onComplete();
}
