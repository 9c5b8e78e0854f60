/*
 * Walks a graph of a nodes from a start node and position and returns the largest
 * (findMaxPosition) or smallest (findMinPosition) position reached. Each step follows the node's k
 * list and adds the neighbour's f. A run is crossed from h_2 to i by adding run.j(), or from i
 * back to h_2 by subtracting it. A node whose run is a c ends that branch.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.analyzer.a;
import androidx.constraintlayout.core.widgets.analyzer.c;
import androidx.constraintlayout.core.widgets.analyzer.h;
import java.util.ArrayList;

public final class DependencyGraphSolver {
    public h run;
    public ArrayList runs;

    public static long findMaxPosition(a node, long position) {
        a nextNode;
        h run = node.d;
        if (run instanceof c) {
            return position;
        }
        ArrayList arrayList = node.k;
        int size = arrayList.size();
        long jMax = position;
        for (int i = 0; i < size; i++) {
            Dependable dependency = (Dependable) arrayList.get(i);
            // Neighbours in the same run are skipped, so that run is crossed only through the
            // h_2/i step below.
            if ((dependency instanceof a) && (nextNode = (a) dependency).d != run) {
                jMax = Math.max(jMax, findMaxPosition(nextNode, nextNode.f + position));
            }
        }
        if (node != run.h_2) {
            return jMax;
        }
        long offset = run.j() + position;
        a endNode = run.i;
        return Math.max(Math.max(jMax, findMaxPosition(endNode, offset)), offset - endNode.f);
    }

    public static long findMinPosition(a node, long position) {
        a dependency;
        h run = node.d;
        if (run instanceof c) {
            return position;
        }
        ArrayList arrayList = node.k;
        int size = arrayList.size();
        long jMin = position;
        for (int i = 0; i < size; i++) {
            Dependable dependency2 = (Dependable) arrayList.get(i);
            if ((dependency2 instanceof a) && (dependency = (a) dependency2).d != run) {
                jMin = Math.min(jMin, findMinPosition(dependency, dependency.f + position));
            }
        }
        if (node != run.i) {
            return jMin;
        }
        // For example, position 50 and j() of 30 give an offset of 20, and a startNode.f of 5
        // makes the candidate 15.
        long offset = position - run.j();
        a startNode = run.h_2;
        return Math.min(Math.min(jMin, findMinPosition(startNode, offset)), offset - startNode.f);
    }
}
