/*
 * Stand-in for TSCLIB, TSC's native printer library (a device driver that cannot be had here).
 * It exports the calls that printer.TSC.TscLibDll makes and records what a printer would receive,
 * one line each, in the file that PRINTER_STUB_OUT names (standard output when unset).
 */
#include <stdio.h>
#include <stdlib.h>

static int record(const char *what, const char *arg) {
    const char *path = getenv("PRINTER_STUB_OUT");
    FILE *f = path ? fopen(path, "a") : stdout;
    if (f == NULL) {
        return 0;
    }
    fprintf(f, "%s%s\n", what, arg ? arg : "");
    if (f == stdout) {
        fflush(f);
    } else {
        fclose(f);
    }
    return 1;
}

int about(void) { return record("about", NULL); }

int openport(const char *port) { return record("openport ", port); }

int sendcommand(const char *cmd) { return record(cmd, NULL); }

int closeport(void) { return record("closeport", NULL); }
