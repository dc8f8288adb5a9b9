package com.mm.android.mobilecommon.entity;

/**
 * A cloud storage strategy of a channel
 */
public class StrategyInfo implements java.io.Serializable {

    /**
     * The kinds of recording a strategy stores, by the cloud's names
     */
    public enum StrategyType {
        Plan("plan"), Alarm("alarm"), Realtime("realtime");

        private final String description;

        StrategyType(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * The cloud's status codes 0, 1 and 2
     */
    public enum StrategyStatus {
        Valid, Expired, NotSubscribed
    }

    /**
     * @return the type of this name, null for an unknown name
     */
    public static StrategyType getStrategyType(String type) {
        for (StrategyType t : StrategyType.values()) {
            if (t.description.equalsIgnoreCase(type)) {
                return t;
            }
        }
        return null;
    }

    /**
     * @return the status of this code, null for an unknown code
     */
    public static StrategyStatus getStrategyStatus(int status) {
        return status >= 0 && status < StrategyStatus.values().length ? StrategyStatus.values()[status] : null;
    }


    private static final long serialVersionUID = 1L;

    private String beginTime;
    private String endTime;
    private boolean hasTimeLimit;
    private long id;
    private String name;
    private StrategyStatus status;
    private int timeLeft;
    private int timeLimit;
    private StrategyType type;

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHasTimeLimit(boolean hasTimeLimit) {
        this.hasTimeLimit = hasTimeLimit;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(StrategyStatus status) {
        this.status = status;
    }

    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setType(StrategyType type) {
        this.type = type;
    }
}
