package unnamed;

import solsavo.tool.PostExecData;

/**
 * Told when a program or tool that was started has ended: how it ended.
 */
interface PostExecListener {
    void onFinished(PostExecData data);
}
