package tv.pelbevex.tvassistcommon;

// 各种组件交互控制用接口
public interface BaseInterface
{
}
