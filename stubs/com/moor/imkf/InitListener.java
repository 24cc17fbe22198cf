// Stand-in for the 7moor chat SDK's InitListener (not served).
package com.moor.imkf;

public interface InitListener {

    void oninitSuccess();

    void onInitFailed();
}
