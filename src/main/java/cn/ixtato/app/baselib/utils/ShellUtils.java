package cn.ixtato.app.baselib.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * <pre>
 *     desc  : 执行命令工具类
 * </pre>
 */
public class ShellUtils {

    /**
     * Throwing here also blocks instantiation through reflection. The class only holds static
     * methods.
     */
    private ShellUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 执行命令
     *
     * @param command 命令
     * @return CommandResult
     */
    public static CommandResult execCmd(String command, boolean isRoot) {
        return execCmd(new String[]{command}, isRoot, true);
    }

    /**
     * 执行命令
     *
     * @param commands 命令列表
     * @return CommandResult
     */
    public static CommandResult execCmd(List<String> commands, boolean isRoot) {
        return execCmd(commands == null ? null : commands.toArray(new String[]{}), isRoot, true);
    }

    /**
     * 执行命令
     *
     * @param commands 命令数组
     * @return CommandResult
     */
    public static CommandResult execCmd(String[] commands, boolean isRoot) {
        return execCmd(commands, isRoot, true);
    }

    /**
     * 执行命令
     *
     * @param command          命令
     * @param isRoot           是否需要root权限执行
     * @param isNeedResultMsg  是否需要结果消息
     * @return CommandResult
     */
    public static CommandResult execCmd(String command, boolean isRoot, boolean isNeedResultMsg) {
        return execCmd(new String[]{command}, isRoot, isNeedResultMsg);
    }

    /**
     * 执行命令
     *
     * @param commands         命令列表
     * @param isRoot           是否需要root权限执行
     * @param isNeedResultMsg  是否需要结果消息
     * @return CommandResult
     */
    public static CommandResult execCmd(List<String> commands, boolean isRoot, boolean isNeedResultMsg) {
        return execCmd(commands == null ? null : commands.toArray(new String[]{}), isRoot, isNeedResultMsg);
    }

    /**
     * 执行命令
     *
     * @param commands         命令数组
     * @param isRoot           是否需要root权限执行
     * @param isNeedResultMsg  是否需要结果消息
     * @return CommandResult
     */
    public static CommandResult execCmd(String[] commands, boolean isRoot, boolean isNeedResultMsg) {
        // result stays -1 when commands is null or empty, or when the process could not be started
        // or waited on.
        int result = -1;
        if (commands == null || commands.length == 0) return new CommandResult(result, null, null);
        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;
        DataOutputStream os = null;
        try {
            // All commands go through one su or sh process via stdin, so state such as the working
            // directory carries from one command to the next.
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped. An array holding only nulls still runs the shell and
                // returns its exit code.
                if (command == null) continue;
                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // Ending with exit lets the shell terminate, which waitFor needs in order to return.
            os.writeBytes("exit\n");
            os.flush();
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
            // Both outputs are read to their end before waitFor, stderr on a thread of its own, so
            // a shell writing more than a pipe holds never blocks. Output lines are appended
            // without line breaks, so multi-line output comes back as one joined string.
            final StringBuilder out = new StringBuilder();
            final StringBuilder err = new StringBuilder();
            final BufferedReader errReader = errorResult;
            Thread errThread = new Thread(() -> {
                try {
                    String line;
                    while ((line = errReader.readLine()) != null) err.append(line);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
            errThread.start();
            String s;
            while ((s = successResult.readLine()) != null) out.append(s);
            errThread.join();
            result = process.waitFor();
            if (isNeedResultMsg) {
                successMsg = out;
                errorMsg = err;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Streams are closed and the process destroyed even when an exception occurred.
            CloseUtils.closeIO(os, successResult, errorResult);
            if (process != null) process.destroy();
        }
        // Both messages are null when isNeedResultMsg is false, or when an exception occurred
        // before waitFor returned.
        return new CommandResult(result, successMsg == null ? null : successMsg.toString(), errorMsg == null ? null
                : errorMsg.toString());
    }

    /**
     * result holds the shell's exit code, or -1 in the cases noted above.
     */
    public static class CommandResult {

        public int    result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }
}
