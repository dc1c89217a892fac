/*
 * A singleton pool of twelve integer ids. It keeps a fixed array of doubly linked nodes, linked by
 * array index, and reserved sentinel nodes 0-3 bound a busy queue and an idle queue. getId takes
 * the first idle node and appends it to the busy tail. When no node is idle, getId hands out the
 * oldest busy id again by moving it from the busy head to the busy tail. releaseId moves a busy
 * node back to the idle tail. getId and releaseId synchronize on the instance, but listId reads
 * the links unsynchronized.
 */
package tv.pelbevex.ott;

/******************************************
4 系统预留结点: nodes 0-3 are the head/tail nodes of the busy and idle queues,
nodes 4..k_MaxPoolLen-1 are the pooled ids.
******************************************/

public class IdPool {
    /**
     * Indexed by node id. m_Next and m_Prev of each node are indices into this array, and k_IdNull
     * ends a walk.
     */
    private IdNode []           m_NodeData  = null;  //!< node data
    /**
     * The four queue ends hold sentinel indices set in initIdPool: idle 2/3, busy 0/1.
     */
    private int                 m_IdleNodeQueue_Head = k_IdNull;
    private int                 m_IdleNodeQueue_Tail = k_IdNull;
    private int                 m_BusyNodeQueue_Head = k_IdNull;
    private int                 m_BusyNodeQueue_Tail = k_IdNull;
    
    public static final int     k_IdNull        = -1;
    
    /**
     * getId returns index + 1 and releaseId subtracts it, so callers see ids 5..16 for nodes
     * 4..15.
     */
    private static final int k_IdBase            = 1;          //!< actual Id + base = logic Id
    /**
     * Sentinels keep status 0, which matches neither idle (1) nor busy (2), so isIdBusy never
     * reports a sentinel.
     */
    private static final int k_IdNodeStat_Reserved = 0;
    private static final int k_IdNodeStat_Base   = 0;          //!< status base
    private static final int k_IdNodeStat_Idle   = 1 + k_IdNodeStat_Base;
    private static final int k_IdNodeStat_Busy   = 2 + k_IdNodeStat_Base;

    /**
     * Pooled nodes run from index 4 up to 15, which gives 12 ids.
     */
    private static final int k_ReservedIdBase    = 4;
    private static final int k_MaxPoolLen        = 16;

    private static final int k_DefaultBusyQueueHead = 0;
    private static final int k_DefaultBusyQueueTail = 1;
    private static final int k_DefaultIdleQueueHead = 2;
    private static final int k_DefaultIdleQueueTail = 3;
    
    class IdNode {
        public int               m_Next;  //!< 后一个Node
        public int               m_Prev;  //!< 前一个Node
        public int               m_Id;    //!< 自身Id
        public int               m_Stat;  //!< 状态：预留/空闲/繁忙
    }
    
    public static IdPool m_Instance = null;
    
    private IdPool(IdPool aPool) {
    }
    
    /**
     * Synchronized so that concurrent first calls cannot build two pools.
     */
    public synchronized static IdPool getInstance() {
        if (null == m_Instance) {
            m_Instance = new IdPool();
        }
        return m_Instance;
    }
    
    private IdPool() {
        initIdPool();
    }
    
    /**
     * Builds each sentinel pair as an empty queue (head.next = tail). It then chains nodes 4..15
     * and splices that chain between the idle sentinels, so every id starts idle.
     */
    private void initIdPool() {
        m_NodeData = new IdNode[k_MaxPoolLen];
        
        // Initialize busy Queue head, tail
        m_NodeData[k_DefaultBusyQueueHead] = new IdNode();
        m_NodeData[k_DefaultBusyQueueTail] = new IdNode();
        IdNode head = m_NodeData[k_DefaultBusyQueueHead];
        IdNode tail = m_NodeData[k_DefaultBusyQueueTail];
        head.m_Id = k_DefaultBusyQueueHead;
        tail.m_Id = k_DefaultBusyQueueTail;
        head.m_Stat = k_IdNodeStat_Reserved;
        tail.m_Stat = k_IdNodeStat_Reserved;
        head.m_Next = tail.m_Id;
        tail.m_Next = k_IdNull;
        tail.m_Prev = head.m_Id;
        head.m_Prev = k_IdNull;
        m_BusyNodeQueue_Head = head.m_Id;
        m_BusyNodeQueue_Tail = tail.m_Id;
        
        // Initialize Idle Queue head, tail pointer
        m_NodeData[k_DefaultIdleQueueHead] = new IdNode();
        m_NodeData[k_DefaultIdleQueueTail] = new IdNode();
        head = m_NodeData[k_DefaultIdleQueueHead];
        tail = m_NodeData[k_DefaultIdleQueueTail];
        head.m_Id = k_DefaultIdleQueueHead;
        tail.m_Id = k_DefaultIdleQueueTail;
        head.m_Stat = k_IdNodeStat_Reserved;
        tail.m_Stat = k_IdNodeStat_Reserved;
        head.m_Next = tail.m_Id;
        tail.m_Next = k_IdNull;
        tail.m_Prev = head.m_Id;
        head.m_Prev = k_IdNull;
        m_IdleNodeQueue_Head = head.m_Id;
        m_IdleNodeQueue_Tail = tail.m_Id;
        
        // Initialize node
        for (int i=k_ReservedIdBase; i<k_MaxPoolLen; i++) {
            m_NodeData[i] = new IdNode();
            m_NodeData[i].m_Id = i;
            m_NodeData[i].m_Stat = k_IdNodeStat_Idle;
            m_NodeData[i].m_Prev = i - 1;
            m_NodeData[i].m_Next = i + 1;
        }
         
        // After these four links the idle list reads 2,4,5,...,15,3, so getId hands out node 4
        // first.
        IdNode idleQueueHead = m_NodeData[m_IdleNodeQueue_Head];
        IdNode idleQueueTail = m_NodeData[m_IdleNodeQueue_Tail];
        IdNode queueHeadNode = m_NodeData[k_ReservedIdBase];
        IdNode queueTailNode = m_NodeData[k_MaxPoolLen-1];
        
        idleQueueHead.m_Next = queueHeadNode.m_Id;
        queueTailNode.m_Next = idleQueueTail.m_Id;
        idleQueueTail.m_Prev = queueTailNode.m_Id;
        queueHeadNode.m_Prev = idleQueueHead.m_Id;
    }
    
    /**
     * Inserts aId just before the tail sentinel aTail. The node must not be linked in any queue
     * when this is called, so callers unlink it first. m_Stat is left to the caller.
     */
    private void enqueue(int aTail, int aId) {
        IdNode tail = m_NodeData[aTail];
        IdNode preTail = m_NodeData[tail.m_Prev];
        IdNode node = m_NodeData[aId];
        
        preTail.m_Next = node.m_Id;
        node.m_Next = tail.m_Id;
        tail.m_Prev = node.m_Id;
        node.m_Prev = preTail.m_Id;
    }
    
    /**
     * Unlinks the first real node after the head sentinel and clears its links. It returns null
     * when the queue is empty, that is when head.next is the tail sentinel.
     */
    private IdNode dequeue(int aHead, int aTail) {
        IdNode head = m_NodeData[aHead];
        IdNode ret = null;
        
        if (head.m_Next != aTail) {
            IdNode node     = m_NodeData[head.m_Next];
            IdNode nextNode = m_NodeData[node.m_Next];

            head.m_Next = nextNode.m_Id;
            nextNode.m_Prev = head.m_Id;
            node.m_Next = k_IdNull;
            node.m_Prev = k_IdNull;
            
            ret = node;
        }
        
        return ret;
    }
    
    /**
     * A range check only, true for indices 4..15. It does not look at the node's state.
     */
    private boolean isIdAvailable(int aId) {
        boolean ret = false;
        if (aId >= k_ReservedIdBase &&  aId < k_MaxPoolLen) {
            ret = true;
        }
        
        return ret;
    }
    
    /**
     * The range check comes first so that an out-of-range id returns false instead of indexing
     * past the array.
     */
    private boolean isIdBusy(int aId) {
        boolean isAvailable = isIdAvailable(aId);
        boolean ret = false;
        
        if (isAvailable) {
            if (k_IdNodeStat_Busy == m_NodeData[aId].m_Stat) {
                ret = true;
            }
        }
                
        return ret;
    }
    
    /**
     * A queue is empty when its head and tail sentinels are adjacent.
     */
    private boolean isQueueNull(int aHead, int aTail) {
        IdNode head = m_NodeData[aHead];
        IdNode tail = m_NodeData[aTail];
        boolean ret = false;
        
        if (head.m_Next == tail.m_Id || tail.m_Prev == head.m_Id) {
            ret = true;
        }
        
        return ret;
    }
    
    /**
     * Unlinks aNodeId from whatever neighbours it has. The caller must pass a node that is
     * currently linked in the queue named by aHead/aTail. Sentinels are rejected by the range
     * check, and the result is null.
     */
    private IdNode remove(int aHead, int aTail, int aNodeId) {
        boolean bIsIdAvailable  = isIdAvailable(aNodeId);
        boolean bIsQueueNull    = isQueueNull(aHead, aTail);
        IdNode  ret             = null;
        
        if (bIsIdAvailable && !bIsQueueNull) {
            IdNode node = m_NodeData[aNodeId];
            
            IdNode prev = m_NodeData[node.m_Prev];
            IdNode next = m_NodeData[node.m_Next];
            
            prev.m_Next = next.m_Id; 
            next.m_Prev = prev.m_Id;
            node.m_Next = k_IdNull;
            node.m_Prev = k_IdNull;
            
            ret = node;
        }
        
        return ret;
    }
    
    /**
     * Example: on a fresh pool the first call moves node 4 to busy and returns 5. Once all 12 ids
     * are busy, the next call moves node 4 from the busy head to the busy tail and returns 5
     * again.
     */
    public synchronized int getId() {
        int     ret = k_IdNull;
        IdNode  node = dequeue(m_IdleNodeQueue_Head, m_IdleNodeQueue_Tail);

        if (null != node) {
            int id = node.m_Id;
            node.m_Stat = k_IdNodeStat_Busy;
            enqueue(m_BusyNodeQueue_Tail, id);
            
           ret = id + k_IdBase;
        } else {
            //Replace oldest id in use.
            int earliestBusyId  = m_NodeData[m_BusyNodeQueue_Head].m_Next;
            IdNode earliestBusyNode    = remove(m_BusyNodeQueue_Head, m_BusyNodeQueue_Tail, earliestBusyId);
            
            if (null != earliestBusyNode) {
                earliestBusyNode.m_Stat = k_IdNodeStat_Busy;
                enqueue(m_BusyNodeQueue_Tail, earliestBusyId);
                ret = earliestBusyId + k_IdBase;
            }
        }
       
        return ret;
    }
    
    /**
     * Converts the caller's id back to an index. Ids that are not busy, including repeated
     * releases or values such as k_IdNull (index -2), are ignored.
     */
    public synchronized void releaseId(int aId) {
        int id = aId - k_IdBase;
        boolean isBusy = isIdBusy(id);
        
        if (isBusy) {
            IdNode node = remove(m_BusyNodeQueue_Head, m_BusyNodeQueue_Tail, id);
            
            if (null != node) {
                node.m_Stat = k_IdNodeStat_Idle;
                enqueue(m_IdleNodeQueue_Tail, id);
            }
        }
    }

    /**
     * Walks from each head sentinel until the tail's k_IdNull, printing raw indices with the
     * sentinels. A fresh pool prints idle "2 4 5 ... 15 3" and busy "0 1".
     */
    public void listId() {
        System.out.println("idle:");
        int id;
        id = m_NodeData[m_IdleNodeQueue_Head].m_Id;
        
        while (k_IdNull != id) {
            System.out.print(id + " ");
            id = m_NodeData[id].m_Next;
        }
        System.out.println(", head = " + m_IdleNodeQueue_Head + ", tail = " + m_IdleNodeQueue_Tail);
        
        System.out.println("busy:");
        id = m_NodeData[m_BusyNodeQueue_Head].m_Id;
        
        while (k_IdNull != id) {
            System.out.print(id + " ");
            id = m_NodeData[id].m_Next;
        }
        System.out.println(", head = " + m_BusyNodeQueue_Head + ", tail = " + m_BusyNodeQueue_Tail);
    }
}
