/*
 * Wraps a single BBDeviceController operation as a Runnable, so it can be queued and run later on
 * whichever thread executes it. The opcode chosen at construction picks which static controller
 * method run calls, and the stored controller is always passed as that method's only argument.
 * Opcodes 0 through 28 each map to one method, and any other value, including a negative one, runs
 * o1. Both fields are final, so an instance makes the same call every time it runs.
 */
package unnamed;

import com.stripe.bbpos.bbdevice.BBDeviceController;

public final class BBDeviceCommand implements Runnable {
    /**
     * Selects the branch in run; it is not range-checked, so an out-of-range value takes the
     * default call instead of failing.
     */
    public final int opcode;
    /**
     * Passed as the argument to every call; the static methods receive it explicitly rather than
     * being invoked on it.
     */
    public final BBDeviceController controller;

    /**
     * Takes the controller first and the opcode second; neither is checked here, so a bad value
     * surfaces only when run executes.
     */
    public BBDeviceCommand(BBDeviceController controller, int opcode) {
        this.opcode = opcode;
        this.controller = controller;
    }

    @Override
    public final void run() {
        // Examples of the mapping: opcode 0 calls M, 28 calls G0, and 29 or -1 reaches the default
        // branch and calls o1.
        switch(this.opcode) {
            case 0:
                BBDeviceController.M(this.controller);
                break;
            case 1:
                BBDeviceController.y1(this.controller);
                break;
            case 2:
                BBDeviceController.i0(this.controller);
                break;
            case 3:
                BBDeviceController.C(this.controller);
                break;
            case 4:
                BBDeviceController.Q(this.controller);
                break;
            case 5:
                BBDeviceController.D(this.controller);
                break;
            case 6:
                BBDeviceController.K(this.controller);
                break;
            case 7:
                BBDeviceController.C0(this.controller);
                break;
            case 8:
                BBDeviceController.f(this.controller);
                break;
            case 9:
                BBDeviceController.n1(this.controller);
                break;
            case 10:
                BBDeviceController.Z(this.controller);
                break;
            case 11:
                BBDeviceController.C1(this.controller);
                break;
            case 12:
                BBDeviceController.h(this.controller);
                break;
            case 13:
                BBDeviceController.d0(this.controller);
                break;
            case 14:
                BBDeviceController.n(this.controller);
                break;
            case 15:
                BBDeviceController.i(this.controller);
                break;
            case 16:
                BBDeviceController.T(this.controller);
                break;
            case 17:
                BBDeviceController.L0(this.controller);
                break;
            case 18:
                BBDeviceController.g0(this.controller);
                break;
            case 19:
                BBDeviceController.k(this.controller);
                break;
            case 20:
                BBDeviceController.Z0(this.controller);
                break;
            case 21:
                BBDeviceController.R0(this.controller);
                break;
            case 22:
                BBDeviceController.W0(this.controller);
                break;
            case 23:
                BBDeviceController.E0(this.controller);
                break;
            case 24:
                BBDeviceController.Q0(this.controller);
                break;
            case 25:
                BBDeviceController.E1(this.controller);
                break;
            case 26:
                BBDeviceController.j1(this.controller);
                break;
            case 27:
                BBDeviceController.l(this.controller);
                break;
            case 28:
                BBDeviceController.G0(this.controller);
                break;
            default:
                BBDeviceController.o1(this.controller);
        }

    }
}
