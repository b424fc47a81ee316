# Starts what the printer needs from this machine, for the tests and for trying it by hand:
# Debian's CUPS with two raw queues that need no device, so that the print service lookup and the
# print dialog find a DYMO and a TSC printer, and, where no display is set, Xvfb for the dialogs.
# Use: source stubs/services.sh   (as root; needs the packages cups-daemon, cups-client and xvfb)
lpstat -r 2>/dev/null | grep -qx "scheduler is running" || cupsd
for i in $(seq 50); do
    lpstat -r 2>/dev/null | grep -qx "scheduler is running" && break
    sleep 0.2
done
lpadmin -p DYMO_LabelWriter_450 -E -v file:///dev/null
lpadmin -p TSC_TTP-245 -E -v file:///dev/null
if [ -z "${DISPLAY:-}" ]; then
    pgrep -x Xvfb >/dev/null || { Xvfb :99 -screen 0 1024x768x24 >/dev/null 2>&1 & sleep 1; }
    export DISPLAY=:99
fi
