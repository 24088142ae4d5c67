package cn.ixtato.app.baselib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Commands run through the shell.
 */
public class ShellUtilsTest {

    /** More output than a pipe holds, on stdout and on stderr, with and without the messages. */
    @Test(timeout = 60000)
    public void commandsWithLongOutputFinish() {
        ShellUtils.CommandResult quiet = ShellUtils.execCmd("seq 1 100000; seq 1 100000 >&2", false, false);
        assertEquals(0, quiet.result);
        assertNull(quiet.successMsg);

        ShellUtils.CommandResult told = ShellUtils.execCmd(new String[]{"seq 1 100000", "seq 1 50000 >&2", "exit 3"}, false, true);
        assertEquals(3, told.result);
        assertEquals(488895, told.successMsg.length());
        assertEquals(238894, told.errorMsg.length());
    }
}
