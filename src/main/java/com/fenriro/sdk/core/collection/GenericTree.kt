/*
 * Holds a tree of nodes, each carrying a data value, and finds nodes by depth-first search from
 * the root. addChild links both ways: it sets the child's parent and appends the child to a new
 * children list. find compares values with == and returns the first match in preorder, checking a
 * parent before its children and earlier children first.
 */
package com.fenriro.sdk.core.collection

class GenericTree<T>(val root: Node<T>) {

    /**
     * Equality and hashCode use only data, because parent and children are declared in the body;
     * two nodes with equal data are equal.
     */
    data class Node<T>(
        val data: T
    ) {
        private var parent: Node<T>? = null
            private set
        var children: List<Node<T>> = listOf()
            private set

        fun addChild(child: Node<T>) {
            child.parent = this
            children = children + child
        }
    }

    // Depth-first search starting at the given node
    private fun findInternal(currentNode: Node<T>, searchData: T): Node<T>? {
        if (currentNode.data == searchData) {
            return currentNode
        }

        lateinit var result: Node<T>
        var node: Node<T>? = null
        if (currentNode.children.isNotEmpty()) {
            for (i in currentNode.children.indices) {
                node = findInternal(currentNode.children[i], searchData)
                if (node != null) {
                    result = node
                    break
                }
            }
        }

        // node is non-null only when the loop broke on a match.
        return if (node != null) result else null
    }

    fun find(dataToFind: T): Node<T>? {
        return findInternal(root, dataToFind)
    }
}
